/*
 * Builds a full-screen front-camera settings panel. Each control reads its current value from the
 * shared preferences helper, and on change writes the value back and, for most controls, reports
 * it to a SettingsListener. getInstance stores the listener and the Camera before the view exists,
 * and onCreateView reads camera parameters from that Camera, so the camera has to be set before
 * the view is built. An exposure change is saved, then applied to the camera on a background task
 * while the main activity shows a progress dialog. The transparent area, the close icon and the
 * advanced-settings button all run a slide-out animation and dismiss 300 ms later.
 */
package mark.rob.night.camera.dialog;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import mark.rob.night.camera.adapter.Mark_Rob_ColorAdapter;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.rob.night.camera.location.Mark_Rob_LocationHelper;
import mark.rob.night.camera.model.Mark_Rob_ButtonItem;
import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.rob.night.camerad.constants.Mark_Rob_FrameSize;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_FrontCameraSettingsDialog extends Mark_Rob_BaseDialog {
    private ToggleButton mFlashButton;
    /**
     * Read once in onCreateView from mCamera. When it is null, the exposure controls are hidden
     * and the flash-mode setup is skipped.
     */
    private Camera.Parameters mCameraParameters;
    private Camera mCamera;
    private RelativeLayout mDialogLayout;

    private RecyclerView mColorRecyclerView;
    private Mark_Rob_ColorAdapter mColorAdapter;
    /**
     * Starts as the colour index stored in preferences and is replaced in memory whenever the
     * colour adapter reports a selection.
     */
    private int mColorNumber;
    /**
     * Radio groups for frame on/off and frame size, kept as fields once they have been found in
     * the inflated view.
     */
    RadioGroup framegrp, framesizegrp;

    private SettingsListener mSettingsListener;

    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setSettingsListener(SettingsListener settingsListener) {
        this.mSettingsListener = settingsListener;
    }

    /**
     * Uses a translucent full-screen style with no title bar, and stores the listener and camera
     * on the new instance so that onCreateView can use them.
     */
    public static Mark_Rob_FrontCameraSettingsDialog getInstance(SettingsListener listener, Camera camera, boolean removeAds) {
        Mark_Rob_FrontCameraSettingsDialog dialog = new Mark_Rob_FrontCameraSettingsDialog();
        dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setSettingsListener(listener);
        dialog.setCamera(camera);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mark_rob_dialog_frontcamera_settings, container, false);
        // A clickable root consumes touches that land on the panel, so they do not reach whatever
        // lies beneath the dialog.
        rootView.setClickable(true);
        mDialogLayout = (RelativeLayout) rootView.findViewById(R.id.dialog_layout);
        // makeInAnimation with false slides the panel in from the right, and animateDismiss
        // mirrors it with makeOutAnimation(false).
        mDialogLayout.startAnimation(AnimationUtils.makeInAnimation(getActivity(), false));

        View transparentLayout = rootView.findViewById(R.id.transparent_layout);
        transparentLayout.setOnTouchListener(new TransparentTouchListener());

        mColorRecyclerView = (RecyclerView) rootView.findViewById(R.id.color_recycler_view);
        mColorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mColorAdapter = new Mark_Rob_ColorAdapter(getActivity(), new ColorSelectListener());
        mColorRecyclerView.setAdapter(mColorAdapter);

        // Restores the stored colour position so the adapter highlights the colour that is already
        // chosen when the panel opens.
        mColorNumber = Mark_Rob_PreferencesHelper.getInstance(getActivity()).getColor();
        mColorAdapter.setSelectedPosition(mColorNumber);

        // Needs mCamera to be set already. A null result shows only the camera-independent
        // controls: frame, frame size, brightness and the toggle grid.
        mCameraParameters = Mark_Rob_CameraUtil.getCameraParameters(mCamera);
        initFrameButton(rootView);
        initFrameSizeViews(rootView);
        initBrightnessViews(rootView);
        if (mCameraParameters != null) {
            initExposureViews(rootView);
            initFlashModeViews(rootView);
        } else {
            hideExposureViews(rootView);
        }

        ImageView close = (ImageView) rootView.findViewById(R.id.close);
        close.setOnClickListener(new CloseClickListener());

        TextView details = (TextView) rootView.findViewById(R.id.details_button);
        details.setOnClickListener(new DetailsClickListener());

        TextView advancedSettings = (TextView) rootView.findViewById(R.id.advanced_settings_button);
        advancedSettings.setOnClickListener(new AdvancedSettingsClickListener());

        // The toggle grid reads its three states from preferences, so it shows what was saved
        // earlier even if other controls changed those values in this session.
        initToggleButtons(rootView);
        return rootView;
    }

    /**
     * The out animation starts only when the layout and the activity still exist, but the
     * dismissal is always posted. The 300 ms delay gives the animation time to play, and
     * DismissRunnable skips the dismiss if the fragment is no longer added.
     */
    private void animateDismiss() {
        if (mDialogLayout != null && getActivity() != null) {
            mDialogLayout.startAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
        }
        new Handler().postDelayed(new DismissRunnable(), 300);
    }

    private void initToggleButtons(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.buttons_recycler_view);
        // Three columns and three items, so flash, face detection and location sit in a single
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        List<Mark_Rob_ButtonItem> items = new ArrayList<>();
        items.add(new Mark_Rob_ButtonItem.Builder().mOn(R.drawable.flash_on)
                .mOff(R.drawable.flash_off)
                .mSelected(Mark_Rob_PreferencesHelper.getInstance(getActivity()).isScreenFlashOn())
                .mButtonListener(new FlashButtonListener())
                .build());

        items.add(new Mark_Rob_ButtonItem.Builder().mOn(R.drawable.face_on)
                .mOff(R.drawable.face_off)
                .mSelected(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getFrontCameraFaceDetection())
                .mButtonListener(new FaceDetectionButtonListener())
                .build());

        // Location shows as on only when the preference is on and permission is granted. A stored
        // true without permission therefore appears off.
        items.add(new Mark_Rob_ButtonItem.Builder().mOn(R.drawable.location_on)
                .mOff(R.drawable.location_off)
                .mSelected(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getFrontCameraLocation()
                        && Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity()))
                .mButtonListener(new LocationButtonListener())
                .build());

        recyclerView.setAdapter(new Mark_Rob_ButtonsAdapter(items));
    }

    private void initLocationViews(View rootView) {
        ToggleButton locationToggleButton = (ToggleButton) rootView.findViewById(R.id.location_toggle_button);
        // Same rule as the grid's location item: the stored preference and a granted permission
        // must both hold for the toggle to be checked.
        locationToggleButton.setChecked(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getFrontCameraLocation()
                && Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity()));
        locationToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved before the permission check. If permission is missing, true
                // stays stored while the permission request is made and the dialog closes.
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraLocation(isChecked);
                if (isChecked) {
                    if (Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity())) {
                        Mark_Rob_LocationHelper.getInstance().startLocationUpdates(getActivity());
                    } else {
                        Mark_Rob_LocationHelper.getInstance().requestLocationPermission(getActivity());
                        dismiss();
                    }
                } else {
                    // Location updates stop only when the back-camera location preference is also
                    // off, so a back-camera setting that is still on keeps updates running.
                    if (!Mark_Rob_PreferencesHelper.getInstance(getActivity()).getBackCameraLocation()) {
                        Mark_Rob_LocationHelper.getInstance().stopLocationUpdates();
                    }
                }
            }
        });
    }

    private void initFaceDetectionButton(View rootView) {
        // The face-detection row is shown only when the camera reports support for it. Otherwise
        // the row is removed from the layout.
        if (Mark_Rob_CameraUtil.isFaceDetectionSupported(mCamera)) {
            rootView.findViewById(R.id.face_detection_layout).setVisibility(View.VISIBLE);
            ToggleButton faceDetectionToggleButton = (ToggleButton) rootView.findViewById(R.id.face_detection_toggle_button);
            faceDetectionToggleButton.setChecked(Mark_Rob_PreferencesHelper.getInstance(getActivity()).getFrontCameraFaceDetection());
            faceDetectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraFaceDetection(isChecked);
                    if (mSettingsListener != null) {
                        mSettingsListener.onFaceDetectionSelected(isChecked);
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.face_detection_layout).setVisibility(View.GONE);
        }
    }

    private void initFrameButton(View rootView) {
        framegrp = (RadioGroup) rootView.findViewById(R.id.framegrp);
        // The radio button is checked before the listener is attached, so this initial check
        // neither saves to preferences nor calls the SettingsListener.
        if (Mark_Rob_PreferencesHelper.getInstance(getActivity()).isFrameOn()) {
            framegrp.check(R.id.rd_on);
        } else {
            framegrp.check(R.id.rd_off);
        }
        framegrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts false, so a checked id that matches neither button saves the frame as
                // off.
                boolean isFrame = false;
                if (checkedId == R.id.rd_on)
                    isFrame = true;
                else if (checkedId == R.id.rd_off)
                    isFrame = false;
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrame(isFrame);
                if (mSettingsListener != null) {
                    mSettingsListener.onFrameSelected(isFrame);
                }
            }
        });
    }

    private void initFrameSizeViews(View rootView) {
        framesizegrp=(RadioGroup)rootView.findViewById(R.id.framesizegrp);
        // The stored size is SMALL, MEDIUM or LARGE. Any other value leaves no button checked.
        int frameSize = Mark_Rob_PreferencesHelper.getInstance(getActivity()).getFrameSize();
        if(frameSize==Mark_Rob_FrameSize.SMALL)
            framesizegrp.check(R.id.size_small);
        else if(frameSize==Mark_Rob_FrameSize.MEDIUM)
            framesizegrp.check(R.id.size_medium);
        else if(frameSize==Mark_Rob_FrameSize.LARGE)
            framesizegrp.check(R.id.size_large);

        // As with the frame group, the listener is attached after the initial check, so restoring
        // the stored size fires no save or callback.
        framesizegrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button back to SMALL, MEDIUM or LARGE. An id that matches none
                // of them falls back to SMALL.
                int frameSize=Mark_Rob_FrameSize.SMALL;
                if(checkedId==R.id.size_small)
                    frameSize=Mark_Rob_FrameSize.SMALL;
                else if(checkedId==R.id.size_medium)
                    frameSize=Mark_Rob_FrameSize.MEDIUM;
                else if(checkedId==R.id.size_large)
                    frameSize=Mark_Rob_FrameSize.LARGE;
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrameSize(frameSize);

                if (mSettingsListener != null) {
                    mSettingsListener.onFrameSizeSelected(frameSize);
                }
            }
        });
    }

    private void initFlashButton(View rootView) {
        mFlashButton = (ToggleButton) rootView.findViewById(R.id.flash_button);
        // Here the listener is attached before setChecked, so the setChecked call below fires it
        // once and saves the stored screen-flash value back unchanged.
        mFlashButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveScreenFlash(isChecked);
            }
        });
        mFlashButton.setChecked(Mark_Rob_PreferencesHelper.getInstance(getActivity()).isScreenFlashOn());
    }

    private void initBrightnessViews(View rootView) {
        // Brightness is stored as a float from 0 to 1 and shown in steps of a tenth. For example,
        // a stored 0.75 displays as "75%".
        final TextView brightnessTextView = (TextView) rootView.findViewById(R.id.brithness_value);

        float brightness = Mark_Rob_PreferencesHelper.getInstance(getActivity()).getBrightness();
        brightnessTextView.setText((int) (brightness * 100) + "%");

        SeekBar brightnessSeekBar = (SeekBar) rootView.findViewById(R.id.brithness_seekbar);
        brightnessSeekBar.setMax(10);
        // The progress is truncated to a whole tenth: a stored 0.75 becomes progress 7. The
        // listener is attached afterwards, so this call does not save anything.
        brightnessSeekBar.setProgress((int) (brightness * 10));
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every step while the bar moves. Each step saves progress/10 and
                // notifies the listener; progress 7, for example, saves 0.7 and shows "70%".
                brightnessTextView.setText(progress * 10 + "%");
                float brightness = progress / 10f;
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBrightness(brightness);
                if (mSettingsListener != null) {
                    mSettingsListener.onBrightnessSelected(brightness);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initExposureViews(View rootView) {
        ViewGroup exposureLayout = (ViewGroup) rootView.findViewById(R.id.exposure_layout);

        final SeekBar exposureSeekBar = (SeekBar) rootView.findViewById(R.id.exposure_seekbar);
        final TextView exposureTextView = (TextView) rootView.findViewById(R.id.exposure_value);

        // The camera reports exposure as whole steps from min to max. When both are 0,
        // compensation is taken as unsupported and the row is hidden.
        final int maxExposure = mCameraParameters.getMaxExposureCompensation();
        final int minExposure = mCameraParameters.getMinExposureCompensation();

        if (maxExposure == 0 && minExposure == 0) {
            exposureLayout.setVisibility(View.GONE);
        } else {
            exposureLayout.setVisibility(View.VISIBLE);
            // The bar runs from 0 to |min|+max, offset by |min|. With min -4 and max 4, the
            // maximum is 8, a current exposure of 0 maps to progress 4, and progress 6 means +2.
            exposureSeekBar.setMax(Math.abs(minExposure) + maxExposure);
            int exposure = mCameraParameters.getExposureCompensation();
            exposureSeekBar.setProgress(Math.abs(minExposure) + exposure);

            exposureTextView.setText(String.valueOf(exposure));

            exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only the label changes while the user drags. Saving and applying to the
                    // camera wait until the touch is released.
                    exposureTextView.setText(String.valueOf(minExposure + seekBar.getProgress()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Converts the progress back to an exposure value, saves it for the front
                    // camera, and then applies it off the UI thread.
                    final int exposure = minExposure + seekBar.getProgress();
                    Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraExposure(exposure);
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            ((Mark_Rob_MainActivity) getActivity()).showProgressDialog();
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Mark_Rob_CameraUtil.setExposureWithUpdate(mCamera, exposure);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Boolean success) {
                            super.onPostExecute(success);
                            // The dialog may have been dismissed while the camera update ran. When
                            // getActivity() returns null, hiding the progress dialog is skipped.
                            if (getActivity() != null) {
                                ((Mark_Rob_MainActivity) getActivity()).hideProgressDialog();
                            }
                        }
                    }.execute();
                }
            });
        }
    }

    private void hideExposureViews(View root) {
        ViewGroup exposureLayout = (ViewGroup) root.findViewById(R.id.exposure_layout);
        exposureLayout.setVisibility(View.GONE);
    }

    private void initFlashModeViews(View root) {
        ViewGroup flashLayout = (ViewGroup) root.findViewById(R.id.flash_layout);
        mCameraParameters.getSupportedFlashModes();
    }

    //LISTENERS
    class TransparentTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each touch on the transparent area starts the animated dismissal. Returning true
            // consumes the event so it does not pass on.
            animateDismiss();
            return true;
        }
    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            animateDismiss();
        }
    }

    class DetailsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The detail dialog opens first, and then this panel closes at once without the
            // slide-out animation.
            Mark_Rob_DialogUtil.showDetailDialog(getActivity(), mCamera, true, true);
            dismiss();
        }
    }

    class AdvancedSettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The advanced-settings dialog opens first, and then this panel closes with the
            // slide-out animation.
            Mark_Rob_DialogUtil.showAdvancedSettingsDialog(getActivity(), mCamera, true, (Mark_Rob_MainActivity) getActivity(), true);
            animateDismiss();
        }
    }

    class DismissRunnable implements Runnable {
        @Override
        public void run() {
            // The user may have left the screen during the delay.
            if (isAdded()) {
                Mark_Rob_FrontCameraSettingsDialog.this.dismiss();
            }
        }
    }

    class ColorSelectListener implements Mark_Rob_ColorAdapter.SelectListener {
        @Override
        public void onSelected(int position) {
            // The selected position is kept in memory and forwarded to the listener, but this
            // listener does not write it to preferences.
            mColorNumber = position;
            if (mSettingsListener != null) {
                mSettingsListener.onColorSelected(position);
            }
        }
    }

    class FlashButtonListener implements Mark_Rob_ButtonItem.ButtonListener {
        @Override
        public void onButtonSelected(boolean isSelected) {
            // Only the screen-flash preference is saved. No SettingsListener method is called for
            // this change.
            Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveScreenFlash(isSelected);
        }
    }

    class FaceDetectionButtonListener implements Mark_Rob_ButtonItem.ButtonListener {
        @Override
        public void onButtonSelected(boolean isSelected) {
            // Saves the face-detection choice first and then notifies the listener, the same
            // sequence as the single face-detection toggle.
            Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraFaceDetection(isSelected);
            if (mSettingsListener != null) {
                mSettingsListener.onFaceDetectionSelected(isSelected);
            }
        }
    }

    class LocationButtonListener implements Mark_Rob_ButtonItem.ButtonListener {
        @Override
        public void onButtonSelected(boolean isSelected) {
            // The choice is stored before the permission check. Without permission, location is
            // requested and the dialog closes with true already saved.
            Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraLocation(isSelected);
            if (isSelected) {
                if (Mark_Rob_LocationHelper.getInstance().checkPermission(getActivity())) {
                    Mark_Rob_LocationHelper.getInstance().startLocationUpdates(getActivity());
                } else {
                    Mark_Rob_LocationHelper.getInstance().requestLocationPermission(getActivity());
                    dismiss();
                }
            } else {
                // Updates stop only when the back camera also has location off, because both
                // cameras depend on the same location updates.
                if (!Mark_Rob_PreferencesHelper.getInstance(getActivity()).getBackCameraLocation()) {
                    Mark_Rob_LocationHelper.getInstance().stopLocationUpdates();
                }
            }
        }
    }

    /**
     * Each callback fires after the user changes a control. Brightness, face detection, frame and
     * frame size are saved to preferences before their callback runs; colour is not.
     */
    public interface SettingsListener {
        void onBrightnessSelected(float brightness);

        void onColorSelected(int colorNumber);

        void onFaceDetectionSelected(boolean isOn);

        void onFrameSelected(boolean isFrameOn);

        /**
         * The parameter is a Mark_Rob_FrameSize value, SMALL to LARGE.
         */
        void onFrameSizeSelected(int frameSize);
    }
}
