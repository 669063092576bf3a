/*
 * Shows a full-screen panel listing the adjustable parameters of an open camera and applies the
 * user's choices to it. onCreateView reads the camera's parameters once into mParameters and adds
 * one row for each setting that has a non-empty list of supported values. Picking a value runs
 * that row's listener, which shows the host's progress dialog, changes the shared mParameters and
 * saves the value under the front or back camera key. updateCamera then stops the preview, applies
 * the parameters, restarts the preview and hides the progress dialog. The camera, the listener and
 * the front flag must be set before the view is created, which getInstance does.
 */
package mark.rob.night.camera.dialog;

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

import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.adapter.Mark_Rob_SettingsAdapter;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.rob.night.camera.model.Mark_Rob_SettingsItem;
import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_AdvancedSettingsDialog extends Mark_Rob_BaseDialog {

    /**
     * Called by the preview size listener with the chosen width and height, before the new size is
     * applied to the camera.
     */
    public interface SettingsListener{
        void onPreviewSizeChanged(int width, int height);
    }

    /**
     * The sliding panel. It is animated in and out; animateDismiss checks it for null because it
     * is only assigned in onCreateView.
     */
    private LinearLayout mDialogLayout;

    private List<Mark_Rob_SettingsItem> mSettingsItemList;
    private Camera mCamera;
    /**
     * One parameters object shared by every select listener. Each choice changes it in place, so
     * later choices build on earlier ones, and updateCamera sends the whole object each time.
     */
    private Camera.Parameters mParameters;
    private boolean mIsFrontCamera;
    private SettingsListener mSettingsListener;

    public void setFrontCamera(boolean isFrontCamera) {
        this.mIsFrontCamera = isFrontCamera;
    }

    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    public void setSettingsListener(SettingsListener listener) {
        mSettingsListener = listener;
    }

    /**
     * The fields are set on the new instance instead of going into an arguments Bundle. A fragment
     * rebuilt by the system gets a null camera, and onCreateView then dismisses it.
     */
    public static Mark_Rob_AdvancedSettingsDialog getInstance(Camera camera, boolean isFrontCamera, SettingsListener listener, boolean removeAds){
        Mark_Rob_AdvancedSettingsDialog dialog = new Mark_Rob_AdvancedSettingsDialog();
        dialog.setCamera(camera);
        dialog.setSettingsListener(listener);
        dialog.setFrontCamera(isFrontCamera);
        // A translucent full-screen style leaves the area around the panel visible, and
        // transparent_layout catches touches there.
        dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        return dialog;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mark_rob_dialog_advanced_settings, container, false);
        // A clickable root consumes any touches its children do not handle.
        rootView.setClickable(true);
        mDialogLayout = (LinearLayout) rootView.findViewById(R.id.dialog_layout);
        // With false, makeInAnimation slides the panel in from the right. animateDismiss later
        // slides it out to the left.
        mDialogLayout.startAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
        // Any touch on the area around the panel starts the dismissal, not only a completed tap.
        rootView.findViewById(R.id.transparent_layout).setOnTouchListener(new TouchDismissListener());
        TextView title = (TextView) rootView.findViewById(R.id.title);
        if (mIsFrontCamera){
            title.setText(getString(R.string.front_camera_advanced_settings));
        } else {
            title.setText(getString(R.string.back_camera_advanced_settings));
        }
        ImageView close = (ImageView) rootView.findViewById(R.id.close);
        close.setOnClickListener(new CloseClickListener());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSettingsItemList = new ArrayList<>();
        if(mCamera != null){
            // If the parameters cannot be read, no rows are added, but an empty adapter is still
            // attached.
            mParameters = Mark_Rob_CameraUtil.getCameraParameters(mCamera);
            if(mParameters != null){
                addSettingsItem(getString(R.string.antibanding), mParameters.getSupportedAntibanding(), mParameters.getAntibanding(), new AntibandingSelectListener());
                addSettingsItem(getString(R.string.focus_mode), mParameters.getSupportedFocusModes(), mParameters.getFocusMode(), new FocusModeSelectListener());
                addSettingsItem(getString(R.string.picture_size), mParameters.getSupportedPictureSizes(), mParameters.getPictureSize(), new PictureSizeSelectListener());
                int[] minMaxFps = new int[2];
                // Fills index 0 with the minimum and index 1 with the maximum, both scaled by
                // 1000; for example, 15000 and 30000 mean 15 to 30 frames per second.
                mParameters.getPreviewFpsRange(minMaxFps);
                // The int[] overload is chosen here, so each supported range is stored as a
                // two-element array.
                addSettingsItem(getString(R.string.preview_fps_range), mParameters.getSupportedPreviewFpsRange(), minMaxFps, new PreviewFpsRangeSelectListener());
                addSettingsItem(getString(R.string.preview_size), mParameters.getSupportedPreviewSizes(), mParameters.getPreviewSize(), new PreviewSizeSelectListener());
                addSettingsItem(getString(R.string.white_balance), mParameters.getSupportedWhiteBalance(), mParameters.getWhiteBalance(), new WhiteBalanceSelectListener());
            }
            Mark_Rob_SettingsAdapter adapter = new Mark_Rob_SettingsAdapter(getActivity(), mSettingsItemList);
            recyclerView.setAdapter(adapter);
        } else {
            // With no camera there is nothing to show. The dialog is dismissed, but the inflated
            // view is still returned.
            dismiss();
        }
        return rootView;
    }

    /**
     * Requires the host activity to be Mark_Rob_MainActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private void showLoading(){
        ((Mark_Rob_MainActivity)getActivity()).showProgressDialog();
    }

    private void hideLoading(){
        ((Mark_Rob_MainActivity)getActivity()).hideProgressDialog();
    }

    /**
     * The 300 ms delay lets the slide-out animation play before dismiss runs. Each touch or close
     * click posts its own runnable.
     */
    private void animateDismiss(){
        if(mDialogLayout != null) {
            mDialogLayout.startAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
        }
        new Handler().postDelayed(new DismissRunnable(), 300);
    }

    class CloseClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            animateDismiss();
        }
    }

    class TouchDismissListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            animateDismiss();
            return true;
        }
    }

    class DismissRunnable implements Runnable{
        @Override
        public void run() {
            // The user may have left the screen during the delay.
            if (isAdded()) {
                dismiss();
            }
        }
    }

    private void updateCamera(){
        // With no camera the block is skipped, but hideLoading still runs, so the progress dialog
        // shown by a listener is always closed.
        if(mCamera != null) {
            try {
                mCamera.stopPreview();
                // setParameters throws a RuntimeException when the device rejects a value. The
                // catch below restarts the preview with the camera's own parameters, shows an
                // error and closes the dialog instead of letting the exception escape.
                mCamera.setParameters(mParameters);
                mCamera.startPreview();
            } catch (RuntimeException e) {
                mCamera.startPreview();
                // Reloaded so that later selections start from values the camera accepted, not
                // from the rejected one.
                mParameters = Mark_Rob_CameraUtil.getCameraParameters(mCamera);
                Mark_Rob_DialogUtil.showError(getActivity(), "camera update failed");
                dismiss();
            }
        }
        hideLoading();
    }

    /**
     * Adds a row only when the device reports at least one supported value. Rows appear in the
     * order onCreateView calls these overloads.
     */
    private void addSettingsItem(String name, List<String> valuesList, String selectedValue, Mark_Rob_SettingsItem.SelectListener selectListener){
        if(valuesList != null && !valuesList.isEmpty()) {
            Mark_Rob_SettingsItem item = new Mark_Rob_SettingsItem();
            item.setName(name);
            item.setValues(valuesList);
            item.setSelectedValue(selectedValue);
            item.setSelectListener(selectListener);
            mSettingsItemList.add(item);
        }
    }

    /**
     * Size variant: the adapter gets the list through setSizeList and the current size through
     * setSelectedSize.
     */
    private void addSettingsItem(String name, List<Camera.Size> valuesList, Camera.Size selectedValue, Mark_Rob_SettingsItem.SelectListener selectListener){
        if(valuesList != null && !valuesList.isEmpty()) {
            Mark_Rob_SettingsItem item = new Mark_Rob_SettingsItem();
            item.setName(name);
            item.setSizeList(valuesList);
            item.setSelectedSize(selectedValue);
            item.setSelectListener(selectListener);
            mSettingsItemList.add(item);
        }
    }

    /**
     * Range variant for the fps ranges; each entry is an array of a minimum and a maximum.
     */
    private void addSettingsItem(String name, List<int[]> valuesList, int[] selectedValue, Mark_Rob_SettingsItem.SelectListener selectListener){
        if(valuesList != null && !valuesList.isEmpty()) {
            Mark_Rob_SettingsItem item = new Mark_Rob_SettingsItem();
            item.setName(name);
            item.setRangeList(valuesList);
            item.setSelectedRange(selectedValue);
            item.setSelectListener(selectListener);
            mSettingsItemList.add(item);
        }
    }

    /**
     * Every listener follows the same order: show the progress dialog, change mParameters, save
     * the value for the current camera side, then apply. The value is saved before updateCamera,
     * so it is stored even if the camera rejects it.
     */
    class AntibandingSelectListener implements Mark_Rob_SettingsItem.SelectListener{
        @Override
        public void onValueSelected(Object value) {
            showLoading();
            mParameters.setAntibanding((String)value);
            if(mIsFrontCamera){
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraAntibandind((String) value);
            } else {
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraAntibandind((String) value);
            }
            updateCamera();
        }
    }

    class FocusModeSelectListener implements Mark_Rob_SettingsItem.SelectListener{
        @Override
        public void onValueSelected(Object value) {
            showLoading();
            mParameters.setFocusMode((String)value);
            if(mIsFrontCamera){
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraFocusMode((String) value);
            } else {
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraFocusMode((String) value);
            }
            updateCamera();
        }
    }

    class PictureSizeSelectListener implements Mark_Rob_SettingsItem.SelectListener{
        @Override
        public void onValueSelected(Object value) {
            showLoading();
            // The preferences helper receives the Camera.Size object itself, while the parameters
            // receive only its width and height.
            mParameters.setPictureSize(((Camera.Size)value).width, ((Camera.Size)value).height);
            if(mIsFrontCamera){
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraPictureSize((Camera.Size) value);
            } else {
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraPictureSize((Camera.Size) value);
            }
            updateCamera();
        }
    }

    class PreviewFpsRangeSelectListener implements Mark_Rob_SettingsItem.SelectListener{
        @Override
        public void onValueSelected(Object value) {
            // A value that is not an int[] is ignored, and no progress dialog is shown.
            if(value instanceof int[]) {
                int[] range = (int[]) value;
                showLoading();
                // Index 0 is the minimum and index 1 the maximum, matching the order
                // getPreviewFpsRange filled in.
                mParameters.setPreviewFpsRange(range[0], range[1]);
                if(mIsFrontCamera){
                    Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraPreviewFpsMin(range[0]);
                    Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraPreviewFpsMax(range[1]);
                } else {
                    Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraPreviewFpsMin(range[0]);
                    Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraPreviewFpsMax(range[1]);
                }
                updateCamera();
            }
        }
    }

    class PreviewSizeSelectListener implements Mark_Rob_SettingsItem.SelectListener{
        @Override
        public void onValueSelected(Object value) {
            Camera.Size newPreviewSize = (Camera.Size) value;
            showLoading();
            // The listener is called without a null check, so getInstance must receive a non-null
            // listener. It learns the new size before the camera is updated.
            mSettingsListener.onPreviewSizeChanged(newPreviewSize.width, newPreviewSize.height);
            mParameters.setPreviewSize(newPreviewSize.width,newPreviewSize.height);
            if(mIsFrontCamera){
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraPreviewSize((Camera.Size) value);
            } else {
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraPreviewSize((Camera.Size) value);
            }
            updateCamera();
        }
    }

    class WhiteBalanceSelectListener implements Mark_Rob_SettingsItem.SelectListener{
        @Override
        public void onValueSelected(Object value) {
            showLoading();
            // Same order as the other listeners: the change is saved per side before updateCamera
            // applies it.
            mParameters.setWhiteBalance((String) value);
            if(mIsFrontCamera){
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveFrontCameraWhiteBalance((String) value);
            } else {
                Mark_Rob_PreferencesHelper.getInstance(getActivity()).saveBackCameraWhiteBalance((String) value);
            }
            updateCamera();
        }
    }
}
