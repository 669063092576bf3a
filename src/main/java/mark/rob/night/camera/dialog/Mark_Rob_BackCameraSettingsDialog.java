/*
 * Shows a full-screen panel of back-camera settings: a flash on/off radio group, an exposure
 * compensation seek bar and a two-column grid of buttons for face detection and location. Each
 * control saves its choice through the preferences helper. Flash and exposure changes are also
 * applied to the camera handed to getInstance, which must be set before the view is created. Face
 * detection changes go to the listener given at creation. Location changes start or stop location
 * updates. Every animated exit goes through animateDismiss, which plays a slide-out animation and
 * dismisses 300 ms later.
 */
package mark.rob.night.camera.dialog;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.adapter.Mark_Rob_ButtonsAdapter;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.rob.night.camera.location.Mark_Rob_LocationHelper;
import mark.rob.night.camera.model.Mark_Rob_ButtonItem;
import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_BackCameraSettingsDialog extends Mark_Rob_BaseDialog {

	/**
	 * Set only through getInstance or setCamera and never restored from saved state; both the
	 * flash and exposure listeners call it directly.
	 */
	private Camera mCamera;
	/**
	 * Parameters read once in onCreateView; the flash and exposure sections are built only when
	 * this is non-null, and the flash listener compares against this same snapshot.
	 */
	private Camera.Parameters mCameraParameters;
    private RelativeLayout mDialogLayout;
    /**
     * Receives face detection changes from both the grid button and the toggle listener.
     */
    private BackCameraSettingsListener mBackCameraSettingsListener;

    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    /**
     * The camera and listener are stored in plain fields rather than an arguments bundle, so they
     * exist only on the instance built here.
     */
    public static Mark_Rob_BackCameraSettingsDialog getInstance(Camera camera,
                                                                boolean removeAds,
                                                                BackCameraSettingsListener backCameraSettingsListener) {
        Mark_Rob_BackCameraSettingsDialog dialog = new Mark_Rob_BackCameraSettingsDialog();
        dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCamera(camera);
        dialog.mBackCameraSettingsListener = backCameraSettingsListener;

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_rob_dialog_backcamera_settings, container, false);
        mDialogLayout = (RelativeLayout) view.findViewById(R.id.dialog_layout);
        mDialogLayout.startAnimation(AnimationUtils.makeInAnimation(getActivity(), false));

        // Any touch on the transparent area around the panel starts the animated dismiss.
        view.findViewById(R.id.transparent_layout).setOnTouchListener(new BackCameraTouchDismissListener());
        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new BackCameraCloseListener());

        // When no parameters are available, the flash and exposure sections are left as the layout
        // defines them.
        mCameraParameters = Mark_Rob_CameraUtil.getCameraParameters(mCamera);
        if(mCameraParameters != null) {
            initFlashViews(view);
            initExposureViews(view);
        }

        TextView details = (TextView) view.findViewById(R.id.details_button);
        details.setOnClickListener(new BackCameraDetailsListener());

        TextView settings = (TextView) view.findViewById(R.id.advanced_settings_button);
        settings.setOnClickListener(new BackCameraAdvancedSettingsListener());

        // The button grid is built whether or not camera parameters were read.
        initToggleButtons(view);
        
        return view;
    }
    
    private void initToggleButtons(View view) {
    	RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.buttons_recycler_view);
        // Two columns put the face detection and location buttons side by side in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        List<Mark_Rob_ButtonItem> buttonItemList = new ArrayList<>();
        Mark_Rob_ButtonItem.Builder builder = new Mark_Rob_ButtonItem.Builder();
        builder.mIcon(R.drawable.face_xml)
                .mLabel(getString(R.string.face_detection_lbl))
                .mOn(R.drawable.face_on)
                .mOff(R.drawable.face_off)
                .mSelected(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getBackCameraFaceDetection())
                .mButtonListener(new BackCameraFaceDetectionButtonListener());

        buttonItemList.add(builder.build());

        builder = new Mark_Rob_ButtonItem.Builder();
        builder.mIcon(R.drawable.location_xml)
               .mLabel(getString(R.string.location_lbl))
               .mOn(R.drawable.location_on)
               .mOff(R.drawable.location_off)
               .mSelected(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getBackCameraLocation() &&
                          Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity()))
               .mButtonListener(new BackCameraLocationButtonListener());

        buttonItemList.add(builder.build());

        Mark_Rob_ButtonsAdapter adapter = new Mark_Rob_ButtonsAdapter(buttonItemList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the location toggle from the same preference-and-permission test as the grid button,
     * then attaches the toggle listener.
     */
    private void initLocationViews(View view) {
        ToggleButton toggle = (ToggleButton) view.findViewById(R.id.location_toggle_button);
        toggle.setChecked(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getBackCameraLocation() &&
                          Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity()));
        toggle.setOnCheckedChangeListener(new BackCameraLocationToggleListener());
    }

    private void initFaceDetection(View view) {
        // The face detection row is shown only when the camera supports it; otherwise it is hidden
        // and no listener is attached.
        if(Mark_Rob_CameraUtil.isFaceDetectionSupported(mCamera)) {
            view.findViewById(R.id.face_detection_layout).setVisibility(View.VISIBLE);

            ToggleButton toggle = (ToggleButton) view.findViewById(R.id.face_detection_toggle_button);
            toggle.setChecked(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getBackCameraFaceDetection());
            toggle.setOnCheckedChangeListener(new BackCameraFaceDetectionToggleListener());
        } else {
            view.findViewById(R.id.face_detection_layout).setVisibility(View.GONE);
        }
    }
	
	/**
	 * The out animation runs on the panel, and the actual dismiss is posted to run after it.
	 */
	private void animateDismiss() {
		if(mDialogLayout != null) {
			mDialogLayout.startAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
		}
		
		// The 300 ms delay gives the slide-out animation time to play before the dialog is
		// removed.
		new Handler().postDelayed(new BackCameraDismissRunnable(), 300);
	}

    /**
     * Maps the camera's supported flash modes onto two radio buttons: the mode at index 0 of the
     * supported list counts as "off" and any other match counts as "on". For example, with
     * supported modes [off, auto, on, torch] and a current mode of "torch" (index 3), rd_on is
     * checked. If the list is null or empty, the section is hidden.
     */
    private void initFlashViews(View view) {
        ViewGroup topLayout = (ViewGroup) view.findViewById(R.id.flash_layout);
        final List<String> supportedFlashModes = mCameraParameters.getSupportedFlashModes();
        if(supportedFlashModes != null && !supportedFlashModes.isEmpty()) {
            topLayout.setVisibility(View.VISIBLE);

            flashRadioGroup = (RadioGroup) view.findViewById(R.id.framegrp);
            for (int i = 0; i < supportedFlashModes.size(); i++) {

                if (supportedFlashModes.get(i).equals(mCameraParameters.getFlashMode())) {
                    if (i == 0) {
                        flashRadioGroup.check(R.id.rd_off);
                    }  else{
                        flashRadioGroup.check(R.id.rd_on);
                    }
                }
            }
            flashRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    try {
                        // "On" always writes FLASH_MODE_ON, and the other button writes whatever
                        // mode the camera lists first, so "off" means the first supported mode.
                        String flashMode= id == R.id.rd_on ? Camera.Parameters.FLASH_MODE_ON : supportedFlashModes.get(0);
                        Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraFlash(flashMode);
                        // The preview is restarted only when the chosen mode differs from the
                        // snapshot's mode, or when the snapshot has no mode.
                        if(mCameraParameters.getFlashMode() == null || !mCameraParameters.getFlashMode().equals(flashMode)) {
                            mCamera.stopPreview();
                            Mark_Rob_CameraUtil.setFlashMode(mCamera, flashMode);
                            mCamera.startPreview();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Assigned only in initFlashViews, so it stays null when flash is unsupported or parameters
     * were missing.
     */
    RadioGroup flashRadioGroup;
    /**
     * The seek bar cannot go negative, so exposure is shifted by |min|: progress = value + |min|.
     * For example, with min -12 and max 12 the bar runs 0..24, value 0 shows at progress 12, and
     * progress 5 reads back as 5 + (-12) = -7. Reading back with + min matches this shift only
     * while min is not positive.
     */
    private void initExposureViews(View view) {
        ViewGroup topLayout = (ViewGroup) view.findViewById(R.id.exposure_layout);
        final SeekBar exposureSeekBar = (SeekBar) view.findViewById(R.id.exposure_seekbar);
        final TextView exposureTextView = (TextView) view.findViewById(R.id.exposure_value);

        final int maxExposure = mCameraParameters.getMaxExposureCompensation();
        final int minExposure = mCameraParameters.getMinExposureCompensation();
        // The camera reports both limits as 0 when exposure compensation is unsupported, so the
        // section is hidden.
        if(maxExposure == 0 && minExposure == 0) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);

            exposureSeekBar.setMax(maxExposure + Math.abs(minExposure));

            final int value = mCameraParameters.getExposureCompensation();

            exposureSeekBar.setProgress(value + Math.abs(minExposure));
            exposureTextView.setText(value + "");

            exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // While dragging, only the label changes; the camera is not touched until the
                    // touch ends.
                    exposureTextView.setText((seekBar.getProgress() + minExposure) + "");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The value is saved as soon as the touch ends, before the camera is updated
                    // in the background.
                    final int value = minExposure + seekBar.getProgress();
                    Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraExposure(value);

                    // The host activity must be a Mark_Rob_MainActivity, because the task shows a
                    // progress dialog before the camera update and hides it afterwards. The
                    // progress dialog is hidden only if the fragment is still attached when the
                    // task finishes.
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            ((Mark_Rob_MainActivity) getActivity()).showProgressDialog();
                        }

                        @Override
                        protected Boolean doInBackground(Void... arg0) {
                            Mark_Rob_CameraUtil.setExposureWithUpdate(mCamera, value);

                            // The result is not read by onPostExecute, so null is returned.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);

                            if(getActivity() != null) {
                                ((Mark_Rob_MainActivity) getActivity()).hideProgressDialog();
                            }
                        }
                    }.execute();
                }
            });
        }
    }
	
	/**
	 * Implemented by the host to react when face detection is switched on or off in this panel.
	 */
	public interface BackCameraSettingsListener {
		public void onFaceDetectionSelected(boolean on);
	}
	
	class BackCameraTouchDismissListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			animateDismiss();
			
			// Returning true consumes the touch, so it does not reach views underneath.
			return true;
		}
		
	}
	
	class BackCameraCloseListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			animateDismiss();
		}
		
	}
	
	class BackCameraDismissRunnable implements Runnable {

		@Override
		public void run() {
			// The user may have left the screen during the delay.
			if(isAdded()){
				dismiss();
			}
		}
	}

    /**
     * Saves the new setting first. When turning location on without permission, it requests
     * permission and dismisses at once, without the slide-out animation. When turning it off,
     * updates stop only if the front camera's location setting is also off.
     */
    class BackCameraLocationToggleListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraLocation(isChecked);
            if(isChecked) {
                if (Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity())) {
                    Mark_Rob_LocationHelper.getInstance().startLocationUpdates(getActivity());
                } else {
                    Mark_Rob_LocationHelper.getInstance().requestLocationPermission(getActivity());
                    dismiss();
                }
            } else {
                if (!Mark_Rob_PreferencesHelper.getInstance(getActivity()).getFrontCameraLocation()) {
                    Mark_Rob_LocationHelper.getInstance().stopLocationUpdates();
                }
            }
        }
    }

    /**
     * Saves the face detection choice and forwards it to the listener when one was given.
     */
    class BackCameraFaceDetectionToggleListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraFaceDetection(isChecked);

            if(mBackCameraSettingsListener != null) {
                mBackCameraSettingsListener.onFaceDetectionSelected(isChecked);
            }
        }
    }

    /**
     * Opens the detail dialog for this camera, then closes this panel with the animation.
     */
    class BackCameraDetailsListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Mark_Rob_DialogUtil.showDetailDialog(getActivity(), mCamera, false, true);
            animateDismiss();
        }
    }

    /**
     * The host activity is cast to Mark_Rob_MainActivity and passed to the advanced settings
     * dialog, so the host must be that class.
     */
    class BackCameraAdvancedSettingsListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Mark_Rob_DialogUtil.showAdvancedSettingsDialog(getActivity(), mCamera, false, (Mark_Rob_MainActivity) getActivity(), true);
            animateDismiss();
        }
    }

    /**
     * Does the same as the face detection toggle listener, for the button in the grid.
     */
    class BackCameraFaceDetectionButtonListener implements Mark_Rob_ButtonItem.ButtonListener {
		@Override
		public void onButtonSelected(boolean selected) {
			Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraFaceDetection(selected);

            if(mBackCameraSettingsListener != null) {
                mBackCameraSettingsListener.onFaceDetectionSelected(selected);
            }
		}
    }

    /**
     * Follows the same rules as the location toggle listener: permission request with an immediate
     * dismiss when turning on, and updates kept running while the front camera's location is still
     * on.
     */
    class BackCameraLocationButtonListener implements Mark_Rob_ButtonItem.ButtonListener {
        @Override
        public void onButtonSelected(boolean selected) {
        	Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraLocation(selected);
            if(selected) {
                if (Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity())) {
                    Mark_Rob_LocationHelper.getInstance().startLocationUpdates(getActivity());
                } else {
                    Mark_Rob_LocationHelper.getInstance().requestLocationPermission(getActivity());
                    dismiss();
                }
            } else {
                if (!Mark_Rob_PreferencesHelper.getInstance(getActivity()).getFrontCameraLocation()) {
                    Mark_Rob_LocationHelper.getInstance().stopLocationUpdates();
                }
            }
        }
    }
}
