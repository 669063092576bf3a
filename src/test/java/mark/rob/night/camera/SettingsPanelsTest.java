/*
 * Drives the camera settings panels of the main activity through their widgets and checks that
 * each choice reaches the saved preferences, the open Camera's parameters and the visible screen.
 * Each test launches the activity, opens a panel with the settings button and finds it by its
 * dialog tag. It then acts on widgets and idles so listeners and posted work have run before it
 * asserts. The click, stopAt and choose helpers pair an action with that wait. The last test saves
 * preferences before launch and checks which of them each camera takes when it opens.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.controller.Mark_Rob_FrameManager;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SettingsPanelsTest extends AppTest {

    @Test
    public void frontPanelSetsFramesBrightnessLightExposureAndToggles() throws Exception {
        // Launch with no switch leaves the front camera open, so the settings button below opens
        // the panel tagged front_camera_settings.
        Mark_Rob_MainActivity activity = launch();
        Camera front = camera(activity, true);
        Mark_Rob_PreferencesHelper preferences = Mark_Rob_PreferencesHelper.getInstance(app);
        // The frame manager is read by reflection from a private field, so the test can check that
        // turning frames off reaches it as well as the stored flag.
        Mark_Rob_FrameManager frames = ReflectionHelpers.getField(activity, "mFrameManager");
        click(activity, R.id.settings);
        View panel = dialogView(activity, "front_camera_settings");

        ((RadioGroup) panel.findViewById(R.id.framegrp)).check(R.id.rd_off);
        assertFalse(preferences.isFrameOn());
        assertFalse(frames.isFramesOn());
        ((RadioGroup) panel.findViewById(R.id.framesizegrp)).check(R.id.size_large);
        // The large frame size is stored as 3.
        assertEquals(3, preferences.getFrameSize());

        ((SeekBar) panel.findViewById(R.id.brithness_seekbar)).setProgress(4);
        // The brightness bar works in tenths: progress 4 becomes 0.4, both saved and set as the
        // window's screenBrightness, and the label shows it as 40%.
        assertEquals(0.4f, preferences.getBrightness(), 0.001f);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("40%", ((TextView) panel.findViewById(R.id.brithness_value)).getText().toString());

        ((RecyclerView) panel.findViewById(R.id.color_recycler_view)).getChildAt(3).performClick();
        // Clicking the colour row at index 3 saves colour 3 and paints the flash screen with the
        // matching scale_3 colour.
        assertEquals(3, preferences.getColor());
        assertEquals(app.getResources().getColor(R.color.scale_3),
                ((ColorDrawable) activity.findViewById(R.id.flash_screen).getBackground()).getColor());

        // The exposure bar is offset by 6 on both panels: stopping at 8 here gives compensation 2,
        // and stopping at 3 on the back panel gives -3; the value is both saved and set on the
        // camera.
        stopAt((SeekBar) panel.findViewById(R.id.exposure_seekbar), 8);
        assertEquals(2, preferences.getFrontCameraExposure());
        assertEquals(2, front.getParameters().getExposureCompensation());

        RecyclerView toggles = panel.findViewById(R.id.buttons_recycler_view);
        // Screen flash starts on, so the first toggle turns it off; the second toggle leaves front
        // face detection off.
        assertTrue(preferences.isScreenFlashOn());
        toggles.getChildAt(0).performClick();
        assertFalse(preferences.isScreenFlashOn());
        toggles.getChildAt(1).performClick();
        assertFalse(preferences.getFrontCameraFaceDetection());
        toggles.getChildAt(2).performClick();
        // The third toggle turns location on and asks for fine location; idling lets the request
        // be made before the last requested permission is read.
        idle(1000);
        assertTrue(preferences.getFrontCameraLocation());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backPanelSetsAndSavesTheFlashAndExposure() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        // The camera button switches to the back camera, and the surface helper is called before
        // the back camera is read.
        click(activity, R.id.camera);
        surface(activity);
        Camera back = camera(activity, false);
        // These flash keys are set on the back camera before the panel opens, so the panel shows
        // flash choices and reads off as the checked one.
        features(back, "flash-mode", "off", "flash-mode-values", "off,auto,on");
        click(activity, R.id.settings);
        View panel = dialogView(activity, "back_camera_settings");
        RadioGroup flash = panel.findViewById(R.id.framegrp);
        assertEquals(R.id.rd_off, flash.getCheckedRadioButtonId());

        // Each flash choice is set on the camera at once and saved as the same mode string.
        flash.check(R.id.rd_on);
        assertEquals("on", back.getParameters().getFlashMode());
        assertEquals("on", Mark_Rob_PreferencesHelper.getInstance(app).getBackCameraFlash());
        flash.check(R.id.rd_off);
        assertEquals("off", back.getParameters().getFlashMode());

        stopAt((SeekBar) panel.findViewById(R.id.exposure_seekbar), 3);
        assertEquals(-3, back.getParameters().getExposureCompensation());
        assertEquals(-3, Mark_Rob_PreferencesHelper.getInstance(app).getBackCameraExposure());

        // A hardware face count of 2 is set so that getMaxNumDetectedFaces reports a nonzero value
        // before face detection is toggled.
        features(back, "max-num-detected-faces-hw", "2");
        View faceDetection = ((RecyclerView) panel.findViewById(R.id.buttons_recycler_view)).getChildAt(0);
        // Face detection starts on here: the first click turns it off and the second back on, and
        // only after the second is the activity's private running flag checked.
        faceDetection.performClick();
        assertFalse(Mark_Rob_PreferencesHelper.getInstance(app).getBackCameraFaceDetection());
        faceDetection.performClick();
        assertTrue(Mark_Rob_PreferencesHelper.getInstance(app).getBackCameraFaceDetection());
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "mFaceDetectionRunning"));
        ((RecyclerView) panel.findViewById(R.id.buttons_recycler_view)).getChildAt(1).performClick();
        // Location is the second toggle on the back panel and asks for the same fine location
        // permission as the front panel.
        assertTrue(Mark_Rob_PreferencesHelper.getInstance(app).getBackCameraLocation());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void advancedSettingsSetAndSaveAChoiceAndANewPreviewSizeResizesThePreview() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        Camera front = camera(activity, true);
        click(activity, R.id.settings);
        // The advanced panel opens from inside the front panel, so the two dialogs are opened in
        // turn.
        click(dialogView(activity, "front_camera_settings"), R.id.advanced_settings_button);
        RecyclerView rows = dialogView(activity, "advanced_settings_front").findViewById(R.id.recycler_view);
        // focus mode, picture size, preview fps range, preview size: what this camera supports
        assertEquals(4, rows.getAdapter().getItemCount());

        // Row 1 is picture size; item 2 is 800x600 on this camera, seen on the camera and in the
        // saved size.
        choose(rows, 1, 2);
        assertEquals(800, front.getParameters().getPictureSize().width);
        assertEquals(600, Mark_Rob_PreferencesHelper.getInstance(app).getFrontCameraPictureSize().height);

        // Row 3 is preview size and item 0 is 320x240; the preview view is then laid out 240 wide
        // and 320 high, the camera size turned upright, and the saved size matches the camera.
        choose(rows, 3, 0);
        assertEquals(320, front.getParameters().getPreviewSize().width);
        assertEquals(240, activity.findViewById(R.id.camera_preview).getLayoutParams().width);
        assertEquals(320, activity.findViewById(R.id.camera_preview).getLayoutParams().height);
        assertEquals(320, Mark_Rob_PreferencesHelper.getInstance(app).getFrontCameraPreviewSize().width);

        // a value the camera rejects: the error is shown and the preview runs on
        DeviceCamera.sRejects = true;
        choose(rows, 1, 0);
        assertTrue(shadowOf(front).isPreviewing());
        // The failure is reported in a separate dialog tagged error, not inside the advanced
        // panel.
        assertEquals("camera update failed", ((TextView) dialogView(activity, "error").findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void cameraDetailsListTheCameraValues() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        // These keys are set on the front camera before the details panel is built, so the list
        // has values for focal length, JPEG quality and thumbnail size.
        features(camera(activity, true), "focal-length", "4.2", "jpeg-quality", "90", "jpeg-thumbnail-quality", "80",
                "jpeg-thumbnail-width", "160", "jpeg-thumbnail-height", "120");
        click(activity, R.id.settings);
        click(dialogView(activity, "front_camera_settings"), R.id.details_button);
        View details = dialogView(activity, "front_camera_details");
        assertEquals(app.getString(R.string.front_camera_details),
                ((TextView) details.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = details.findViewById(R.id.recycler_view);
        StringBuilder all = new StringBuilder();
        // Rows are read by adapter position, scrolling each into view and idling so a holder is
        // bound for it; getChildAt would reach only rows already on screen.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle(0);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            all.append(((TextView) row.findViewById(R.id.key)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.value)).getText()).append('\n');
        }
        // Rows are joined as key: value lines, so each check includes the surrounding newlines to
        // match a whole row; the first two rows must be camera id 1 and Front.
        assertTrue(all.toString(), all.toString().startsWith("Camera id: 1\nFacing: Front\n"));
        assertTrue(all.toString(), all.toString().contains("\nPreview size: 640x480\n"));
        assertTrue(all.toString(), all.toString().contains("\nSupported preview sizes: 320x240, 640x480\n"));
        assertTrue(all.toString(), all.toString().contains("\nSupported preview fps ranges: 15-15 fps, 10-30 fps\n"));
        assertTrue(all.toString(), all.toString().contains("\nPreview format: NV21\n"));

        // closed, and the app left before the panel has slid out
        details.findViewById(R.id.close).performClick();
        // No assertion follows: the test passes only if idling after the activity is destroyed
        // throws nothing.
        controller.pause().stop().destroy();
        idle(1000);
    }

    @Test
    public void savedSettingsApplyWhereTheOpenedCameraSupportsThem() throws Exception {
        Mark_Rob_PreferencesHelper preferences = Mark_Rob_PreferencesHelper.getInstance(app);
        preferences.saveFrontCameraExposure(3);
        preferences.saveFrontCameraColorEffect("mono");
        preferences.saveFrontCameraPreviewFpsMin(15000);
        preferences.saveFrontCameraPreviewFpsMax(15000);
        preferences.saveBackCameraExposure(9);
        preferences.saveBackCameraFlash("on");
        Mark_Rob_MainActivity activity = launch();
        Camera.Parameters front = camera(activity, true).getParameters();
        // Front: the saved exposure 3 and the 15000 fps maximum are applied, the saved mono effect
        // leaves no colour effect, and flash reads auto, unaffected by the back camera's saved on.
        assertEquals(3, front.getExposureCompensation());
        assertEquals(null, front.getColorEffect());
        int[] fps = new int[2];
        front.getPreviewFpsRange(fps);
        assertEquals(15000, fps[1]);
        assertEquals("auto", front.getFlashMode());

        click(activity, R.id.camera);
        surface(activity);
        Camera.Parameters back = camera(activity, false).getParameters();
        // Back: the saved on flash is applied, while the saved exposure 9 leaves compensation at
        // 0.
        assertEquals("on", back.getFlashMode());
        assertEquals(0, back.getExposureCompensation());
    }

    /**
     * Clicks the child with this id, then idles for 1000 so dialogs and other posted work have run
     * before the caller asserts.
     */
    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle(1000);
    }

    /** The user drags the bar to this place and lets go. */
    static void stopAt(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not end a drag, so the shadow's listener gets onStopTrackingTouch
        // for code that acts when the finger lifts.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(1000);
    }

    /**
     * Rows are addressed by child index, so the row must be on screen and children must follow
     * adapter order; the spinner selection then idles like the other helpers.
     */
    static void choose(RecyclerView rows, int row, int item) {
        ((Spinner) rows.getChildAt(row).findViewById(R.id.spinner)).setSelection(item);
        idle(1000);
    }
}
