/*
 * Shows a full-screen, slide-in panel listing the facing, mounting orientation and current and
 * supported settings of a camera as label and value rows. getInstance stores the Camera object and
 * the facing flag, and onCreateView later reads both to build the rows, so they must be set before
 * the view is created. Rows go to a RecyclerView through Mark_Rob_DetailAdapter. A touch outside
 * the panel or a tap on the close icon plays a slide-out animation and removes the dialog 300 ms
 * later.
 */
package mark.rob.night.camera.dialog;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mark.rob.night.camera.adapter.Mark_Rob_DetailAdapter;
import mark.rob.night.camera.model.Mark_Rob_DetailItem;
import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * Silences lint warnings about calls newer than the minimum API level, such as the shutter-sound
 * field and the preferred video preview size; only the shutter-sound field access gets a runtime
 * guard, a catch of NoSuchFieldError.
 */
@SuppressLint("NewApi")
public class Mark_Rob_CameraDetailsDialog extends Mark_Rob_BaseDialog {
	/**
	 * Panel that slides in when the view is created and slides out before dismissal; it stays null
	 * until onCreateView runs, which is why animateDismiss checks it.
	 */
	private LinearLayout mDialogLayout;

	/**
	 * Chooses which facing the camera loop looks for and which title string is shown.
	 */
	private boolean mIsFrontCamera;

	/**
	 * Camera whose Parameters fill most of the rows; when null, onCreateView shows only the title
	 * and close icon, with no rows.
	 */
	private Camera mCamera;

	private boolean mRemoveAds;

	/**
	 * Builds a ready-to-show dialog: the camera and facing are stored on the instance rather than
	 * in a Bundle, and the translucent fullscreen theme with no title lets the transparent area
	 * around the panel cover the whole screen.
	 */
	public static Mark_Rob_CameraDetailsDialog getInstance(
			Camera camera, boolean isFrontCamera, boolean removeAds) {
		Mark_Rob_CameraDetailsDialog dialog = new Mark_Rob_CameraDetailsDialog();
		dialog.setCamera(camera);
		dialog.setFrontCamera(isFrontCamera);
		dialog.setStyle(
				STYLE_NO_TITLE,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Written directly to the field because no setter exists for it.
		dialog.mRemoveAds = removeAds;
		
		return dialog;
	}

	/**
	 * Must be called before the view is created, since onCreateView reads the flag only once.
	 */
	public void setFrontCamera(boolean isFrontCamera) {
		this.mIsFrontCamera = isFrontCamera;
	}

	/**
	 * Same timing rule as setFrontCamera: a camera set after onCreateView has run adds no rows.
	 */
	public void setCamera(Camera camera) {
		this.mCamera = camera;
	}

	/**
	 * Inflates the layout, wires the dismiss gestures, then fills the list. For the requested
	 * facing it scans camera indexes in order and describes only the first match, returning early;
	 * if no index matches, it falls through and lists the Parameters rows without the id, facing,
	 * orientation and shutter rows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mark_rob_dialog_camera_details, container, false);
		
		// A clickable root consumes taps that hit no child view instead of leaving them unhandled.
		view.setClickable(true);
		
		mDialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		
		// With false as the second argument, the panel slides in from the right; animateDismiss
		// plays the matching slide-out to the left.
		mDialogLayout.startAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
		
		// The transparent area around the panel closes the dialog on touch, just like the close
		// icon.
		view.findViewById(R.id.transparent_layout).setOnTouchListener(new TouchDismissListener());

		TextView tv = (TextView)view.findViewById(R.id.title);
		if(mIsFrontCamera){
			tv.setText(getString(R.string.front_camera_details));
		} else {
			tv.setText(getString(R.string.back_camera_details));
		}
		
		ImageView imageViewClose = (ImageView) view.findViewById(R.id.close);
		imageViewClose.setOnClickListener(new CloseClickListener());
		
		// A vertical linear layout manager gives one row per DetailItem, in the order they are
		// added to the list.
		RecyclerView recycler = (RecyclerView)view.findViewById(R.id.recycler_view);
		recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		// Without a camera no adapter is set, so the recycler stays empty.
		if(mCamera != null){
			List<Mark_Rob_DetailItem> list = new ArrayList<Mark_Rob_DetailItem>();
			
			// Both branches build the same row sequence; they differ only in the facing constant,
			// the facing label and the guard on the exposure step.
			if (mIsFrontCamera) {
				int numberOfCameras = Camera.getNumberOfCameras();
				// Example: on a device where index 0 faces back and index 1 faces front, a front
				// request skips i = 0, matches at i = 1 and shows "1" as the camera id.
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					// The return inside this block means a device with two front cameras still
					// shows only the lower index.
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						list.add(new Mark_Rob_DetailItem(getString(R.string.cam_id), ""+i));
						list.add(new Mark_Rob_DetailItem(getString(R.string.facing), getString(R.string.front)));
						list.add(new Mark_Rob_DetailItem(getString(R.string.orientation), ""+info.orientation));
						
						// On platforms whose CameraInfo lacks canDisableShutterSound, reading it
						// throws NoSuchFieldError; the row is then left out and the rest of the
						// list still builds.
						try{
							list.add(new Mark_Rob_DetailItem(getString(R.string.shutter_sound), 
									info.canDisableShutterSound ? getString(R.string.yes) : getString(R.string.no)));
						} catch(NoSuchFieldError e){
							e.printStackTrace();
						}
						
						// The Parameters come from mCamera, not from camera index i, so the id and
						// orientation rows describe index i while the rows below describe
						// whichever camera mCamera holds.
						Camera.Parameters params = Mark_Rob_CameraUtil.getCameraParameters(mCamera);
						// A null result adds no parameter rows; the info rows built above are
						// still shown.
						if(params != null){
							list.add(new Mark_Rob_DetailItem(getString(R.string.color_effect), params.getColorEffect()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_color_effects), Mark_Rob_CameraUtil.getListAsString(params.getSupportedColorEffects())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.scene_mode), params.getSceneMode()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_scene_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedSceneModes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.antibanding), params.getAntibanding()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_antibanding), Mark_Rob_CameraUtil.getListAsString(params.getSupportedAntibanding())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.exposure_compensation), ""+params.getExposureCompensation()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.exposure_compensation_step), ""+params.getExposureCompensationStep()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.min_exposure_compensation_index), ""+params.getMinExposureCompensation()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_exposure_compensation_index), ""+params.getMaxExposureCompensation()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.flash_mode), params.getFlashMode()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_flash_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedFlashModes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.focal_length), ""+params.getFocalLength()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.focus_mode), params.getFocusMode()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_focus_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedFocusModes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_quality), ""+params.getJpegQuality()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_thumbnail_quality), ""+params.getJpegThumbnailQuality()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_thumbnail_size), Mark_Rob_CameraUtil.getSizeAsString(params.getJpegThumbnailSize())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_detected_faces), ""+params.getMaxNumDetectedFaces()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_focus_areas), ""+params.getMaxNumFocusAreas()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_metering_areas), ""+params.getMaxNumMeteringAreas()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.picture_format), Mark_Rob_CameraUtil.getPictureFormat(params.getPictureFormat())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.picture_size), Mark_Rob_CameraUtil.getSizeAsString(params.getPictureSize())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_picture_sizes), Mark_Rob_CameraUtil.getSizeListAsString(params.getSupportedPictureSizes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.preferred_preview_size_for_video), Mark_Rob_CameraUtil.getSizeAsString(params.getPreferredPreviewSizeForVideo())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.preview_format), Mark_Rob_CameraUtil.getPreviewFormat(params.getPreviewFormat())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.preview_size), Mark_Rob_CameraUtil.getSizeAsString(params.getPreviewSize())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_preview_sizes), Mark_Rob_CameraUtil.getSizeListAsString(params.getSupportedPreviewSizes())));
							
							// getPreviewFpsRange writes the minimum into index 0 and the maximum
							// into index 1, both scaled by 1000, so a 15 to 30 fps range fills the
							// array as {15000, 30000}.
							int[] fps = new int[2];
							params.getPreviewFpsRange(fps);
							list.add(new Mark_Rob_DetailItem(getString(R.string.preview_fps_range), Mark_Rob_CameraUtil.getFpsRangeAsString(fps)));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_preview_fps_range), Mark_Rob_CameraUtil.getFpsRangeListAsString(params.getSupportedPreviewFpsRange())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.white_balance), params.getWhiteBalance()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_white_balance), Mark_Rob_CameraUtil.getListAsString(params.getSupportedWhiteBalance())));
							
							// Booleans become the localized yes or no strings, as for the
							// shutter-sound row.
							list.add(new Mark_Rob_DetailItem(getString(R.string.zoom_supported), 
									params.isZoomSupported() ? getString(R.string.yes) : getString(R.string.no)));
							list.add(new Mark_Rob_DetailItem(getString(R.string.smooth_zoom_supported), 
									params.isSmoothZoomSupported() ? getString(R.string.yes) : getString(R.string.no)));
							
							list.add(new Mark_Rob_DetailItem(getString(R.string.current_zoom_value), ""+params.getZoom()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_zoom_value_allowed), ""+params.getMaxZoom()));
							
						}
						// The adapter is set only once, after every row has been added.
						recycler.setAdapter(new Mark_Rob_DetailAdapter(getActivity(), list));
						
						// Leaving here stops the loop at the first matching camera and skips the
						// fallback below.
						return view;
					}
				}
			} else {
				// Same scan as the front branch, looking for the first back-facing index.
				int numberOfCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					// As in the front branch, only the first back-facing index is described before
					// the method returns.
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						list.add(new Mark_Rob_DetailItem(getString(R.string.cam_id), ""+i));
						list.add(new Mark_Rob_DetailItem(getString(R.string.facing), getString(R.string.back)));
						list.add(new Mark_Rob_DetailItem(getString(R.string.orientation), ""+info.orientation));
						
						// Same guard as the front branch: when the field is missing, only the
						// shutter-sound row is skipped.
						try{
							list.add(new Mark_Rob_DetailItem(getString(R.string.shutter_sound), 
									info.canDisableShutterSound ? getString(R.string.yes) : getString(R.string.no)));
						} catch(NoSuchFieldError e){
							e.printStackTrace();
						}
						
						// Read from mCamera again rather than index i; when null, only the id,
						// facing, orientation and optional shutter rows reach the adapter.
						Camera.Parameters params = Mark_Rob_CameraUtil.getCameraParameters(mCamera);
						if(params != null){
							list.add(new Mark_Rob_DetailItem(getString(R.string.color_effect), params.getColorEffect()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_color_effects), Mark_Rob_CameraUtil.getListAsString(params.getSupportedColorEffects())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.scene_mode), params.getSceneMode()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_scene_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedSceneModes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.antibanding), params.getAntibanding()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_antibanding), Mark_Rob_CameraUtil.getListAsString(params.getSupportedAntibanding())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.exposure_compensation), ""+params.getExposureCompensation()));
							
							// Only in this back-camera branch can a failure reading the step skip
							// that one row; the front branch and the fallback read it unguarded.
							try{
								list.add(new Mark_Rob_DetailItem(getString(R.string.exposure_compensation_step), ""+params.getExposureCompensationStep()));
							} catch(Exception e){
								e.printStackTrace();
							}
							
							list.add(new Mark_Rob_DetailItem(getString(R.string.min_exposure_compensation_index), ""+params.getMinExposureCompensation()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_exposure_compensation_index), ""+params.getMaxExposureCompensation()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.flash_mode), params.getFlashMode()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_flash_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedFlashModes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.focal_length), ""+params.getFocalLength()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.focus_mode), params.getFocusMode()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_focus_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedFocusModes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_quality), ""+params.getJpegQuality()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_thumbnail_quality), ""+params.getJpegThumbnailQuality()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_thumbnail_size), Mark_Rob_CameraUtil.getSizeAsString(params.getJpegThumbnailSize())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_detected_faces), ""+params.getMaxNumDetectedFaces()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_focus_areas), ""+params.getMaxNumFocusAreas()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_metering_areas), ""+params.getMaxNumMeteringAreas()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.picture_format), Mark_Rob_CameraUtil.getPictureFormat(params.getPictureFormat())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.picture_size), Mark_Rob_CameraUtil.getSizeAsString(params.getPictureSize())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_picture_sizes), Mark_Rob_CameraUtil.getSizeListAsString(params.getSupportedPictureSizes())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.preferred_preview_size_for_video), Mark_Rob_CameraUtil.getSizeAsString(params.getPreferredPreviewSizeForVideo())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.preview_format), Mark_Rob_CameraUtil.getPreviewFormat(params.getPreviewFormat())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.preview_size), Mark_Rob_CameraUtil.getSizeAsString(params.getPreviewSize())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_preview_sizes), Mark_Rob_CameraUtil.getSizeListAsString(params.getSupportedPreviewSizes())));
							
							// Same two-slot minimum and maximum layout as in the front branch.
							int[] fps = new int[2];
							params.getPreviewFpsRange(fps);
							list.add(new Mark_Rob_DetailItem(getString(R.string.preview_fps_range), Mark_Rob_CameraUtil.getFpsRangeAsString(fps)));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_preview_fps_range), Mark_Rob_CameraUtil.getFpsRangeListAsString(params.getSupportedPreviewFpsRange())));
							list.add(new Mark_Rob_DetailItem(getString(R.string.white_balance), params.getWhiteBalance()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.supported_white_balance), Mark_Rob_CameraUtil.getListAsString(params.getSupportedWhiteBalance())));
							
							list.add(new Mark_Rob_DetailItem(getString(R.string.zoom_supported), 
									params.isZoomSupported() ? getString(R.string.yes) : getString(R.string.no)));
							list.add(new Mark_Rob_DetailItem(getString(R.string.smooth_zoom_supported), 
									params.isSmoothZoomSupported() ? getString(R.string.yes) : getString(R.string.no)));
							
							list.add(new Mark_Rob_DetailItem(getString(R.string.current_zoom_value), ""+params.getZoom()));
							list.add(new Mark_Rob_DetailItem(getString(R.string.max_zoom_value_allowed), ""+params.getMaxZoom()));
							
						}
						// Handing over the finished list means the rows below are never added to
						// it.
						recycler.setAdapter(new Mark_Rob_DetailAdapter(getActivity(), list));
						
						// Any later back-facing index is never examined.
						return view;
					}
				}
			}
			
			// No camera with the requested facing was found: list the parameters only
			Camera.Parameters params = Mark_Rob_CameraUtil.getCameraParameters(mCamera);
			// Reached only when the scan found no camera with the requested facing. The list is
			// still empty at this point, so the rows are just the Parameters rows without the id,
			// facing, orientation or shutter rows. If params is null, no adapter is set and the
			// recycler stays empty.
			if(params != null){
				list.add(new Mark_Rob_DetailItem(getString(R.string.color_effect), params.getColorEffect()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_color_effects), Mark_Rob_CameraUtil.getListAsString(params.getSupportedColorEffects())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.scene_mode), params.getSceneMode()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_scene_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedSceneModes())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.antibanding), params.getAntibanding()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_antibanding), Mark_Rob_CameraUtil.getListAsString(params.getSupportedAntibanding())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.exposure_compensation), ""+params.getExposureCompensation()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.exposure_compensation_step), ""+params.getExposureCompensationStep()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.min_exposure_compensation_index), ""+params.getMinExposureCompensation()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.max_exposure_compensation_index), ""+params.getMaxExposureCompensation()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.flash_mode), params.getFlashMode()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_flash_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedFlashModes())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.focal_length), ""+params.getFocalLength()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.focus_mode), params.getFocusMode()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_focus_modes), Mark_Rob_CameraUtil.getListAsString(params.getSupportedFocusModes())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_quality), ""+params.getJpegQuality()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_thumbnail_quality), ""+params.getJpegThumbnailQuality()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.jpeg_thumbnail_size), Mark_Rob_CameraUtil.getSizeAsString(params.getJpegThumbnailSize())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_detected_faces), ""+params.getMaxNumDetectedFaces()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_focus_areas), ""+params.getMaxNumFocusAreas()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.max_num_metering_areas), ""+params.getMaxNumMeteringAreas()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.picture_format), Mark_Rob_CameraUtil.getPictureFormat(params.getPictureFormat())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.picture_size), Mark_Rob_CameraUtil.getSizeAsString(params.getPictureSize())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_picture_sizes), Mark_Rob_CameraUtil.getSizeListAsString(params.getSupportedPictureSizes())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.preferred_preview_size_for_video), Mark_Rob_CameraUtil.getSizeAsString(params.getPreferredPreviewSizeForVideo())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.preview_format), Mark_Rob_CameraUtil.getPreviewFormat(params.getPreviewFormat())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.preview_size), Mark_Rob_CameraUtil.getSizeAsString(params.getPreviewSize())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_preview_sizes), Mark_Rob_CameraUtil.getSizeListAsString(params.getSupportedPreviewSizes())));
				
				// Same two-slot minimum and maximum layout as in the two camera branches.
				int[] fps = new int[2];
				params.getPreviewFpsRange(fps);
				list.add(new Mark_Rob_DetailItem(getString(R.string.preview_fps_range), Mark_Rob_CameraUtil.getFpsRangeAsString(fps)));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_preview_fps_range), Mark_Rob_CameraUtil.getFpsRangeListAsString(params.getSupportedPreviewFpsRange())));
				list.add(new Mark_Rob_DetailItem(getString(R.string.white_balance), params.getWhiteBalance()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.supported_white_balance), Mark_Rob_CameraUtil.getListAsString(params.getSupportedWhiteBalance())));
				
				list.add(new Mark_Rob_DetailItem(getString(R.string.zoom_supported), 
						params.isZoomSupported() ? getString(R.string.yes) : getString(R.string.no)));
				list.add(new Mark_Rob_DetailItem(getString(R.string.smooth_zoom_supported), 
						params.isSmoothZoomSupported() ? getString(R.string.yes) : getString(R.string.no)));
				
				list.add(new Mark_Rob_DetailItem(getString(R.string.current_zoom_value), ""+params.getZoom()));
				list.add(new Mark_Rob_DetailItem(getString(R.string.max_zoom_value_allowed), ""+params.getMaxZoom()));
				
				// Unlike the branches above, the adapter is set inside the null check, so a null
				// params leaves no adapter at all.
				recycler.setAdapter(new Mark_Rob_DetailAdapter(getActivity(), list));
			}
		}

		// Reached when there is no camera, or when no camera matched the facing; the early returns
		// above cover the matched cases.
		return view;
	}

	/**
	 * Starts the slide-out and schedules removal 300 ms later so the animation can play first;
	 * dismissing at once would remove the panel before it visibly moves.
	 */
	private void animateDismiss(){
		// The check covers a call before onCreateView has assigned the panel; removal is still
		// scheduled either way.
		if(mDialogLayout != null) mDialogLayout.startAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
		
		// A Handler built with no argument posts to the looper of the calling thread, here the UI
		// thread that delivered the touch or click.
		new Handler().postDelayed(new DismissRunnable(), 300);
	}
	
	
	/**
	 * Closes the dialog on any touch in the transparent area outside the panel.
	 */
	class TouchDismissListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			animateDismiss();
			// Returning true consumes the event, so it reaches no view below; each touch event
			// delivered here, down, move or up, calls animateDismiss again.
			return true;
		}
		
	}
	
	/**
	 * Runs after the animation delay and removes the dialog fragment, if the screen still holds it.
	 */
	class DismissRunnable implements Runnable {

		@Override
		public void run() {
			// The user may have left the screen during the delay.
			if(isAdded()){
				// Only runs while the fragment is still added; isAdded returning false after the
				// delay skips this call.
				dismiss();
			}
		}
		
	}
	
	/**
	 * Gives the close icon the same animated dismissal as a touch outside the panel.
	 */
	class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			animateDismiss();
		}
		
	}
}
