/*
 * Drives the main camera screen through Robolectric's shadowed camera, media recorder, toasts and
 * permissions, and checks what each user action leaves behind: files in the picture folder, camera
 * parameters, view visibility, saved preferences and the next activity started. Most tests begin
 * with launch(), after which the front camera is expected to be open, and they call
 * surface(activity) wherever a running preview is needed. Delays such as the flash screen, the
 * self-timer and menu animations are covered with idle(ms), so checks made before and after an
 * idle call separate what happens at once from what happens later. The touch, assertRed and
 * assertBlue helpers at the end are also used by EditorTest.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import mark.rob.night.camera.activity.Mark_Rob_InfoActivity;
import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.activity.Mark_Rob_PictureActivity;
import mark.rob.night.camera.activity.Mark_Rob_VideoActivity;
import mark.rob.night.camera.activity.Mark_Rob_WebViewActivity;
import mark.rob.night.camera.controller.Mark_Rob_FrameManager;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CameraScreenTest extends AppTest {

    @Test
    public void refusedCameraPermissionClosesTheScreenWithAMessage() throws Exception {
        // Denying CAMERA before launch means the screen's first permission request must name
        // CAMERA.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Mark_Rob_MainActivity activity = launch();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric records the request but never answers it, so the denial is handed to the
        // activity directly; a denial must finish the screen and show the toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("camera permission needed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureWithScreenFlashSavesTheTurnedPhotoAndOpensIt() throws Exception {
        Mark_Rob_MainActivity activity = launch();

        activity.findViewById(R.id.button_capture).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flash_screen).getVisibility());
        // File.list() returns null while the folder does not exist, so this proves that nothing is
        // written during the click itself, only after the flash screen has been shown.
        assertNull(pictureFolder().list());
        // Two seconds cover the flash delay, the capture and the save.
        idle(2000);

        File[] photos = pictureFolder().listFiles();
        assertEquals(1, photos.length);
        // IMG_, an eight-digit date, an underscore, a six-digit time and .jpg, as in
        // IMG_20260101_100000.jpg.
        assertTrue(photos[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
        // the front camera's picture is turned upright and mirrored, as its preview shows it
        assertEquals(30, photo.getWidth());
        assertEquals(40, photo.getHeight());
        assertRed(photo.getPixel(25, 35));
        assertBlue(photo.getPixel(5, 5));
        assertEquals(View.GONE, activity.findViewById(R.id.flash_screen).getVisibility());
        byte[] file = java.nio.file.Files.readAllBytes(photos[0].toPath());
        // If the file's tail were byte-equal to sJpeg, the sensor's JPEG would have been written
        // after the processed image; Math.max keeps the range valid when the file is shorter than
        // sJpeg.
        assertFalse("one JPEG, not the sensor's appended", java.util.Arrays.equals(sJpeg,
                java.util.Arrays.copyOfRange(file, Math.max(0, file.length - sJpeg.length), file.length)));
        // The picture screen must be the next activity started, with the saved file's full path in
        // its "path" extra.
        Mark_Rob_PictureActivity picture = next(activity, Mark_Rob_PictureActivity.class);
        assertEquals(photos[0].getPath(), picture.getIntent().getStringExtra("path"));
    }

    @Test
    public void volumeKeyAndRemoteShutterCaptureTooButNotBeforeThePreviewRuns() throws Exception {
        // With the screen flash off the key press captures without the flash screen step.
        Mark_Rob_PreferencesHelper.getInstance(app).saveScreenFlash(false);
        Mark_Rob_MainActivity activity = launch();
        // A single ACTION_DOWN of volume up is enough to trigger a capture.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle(1000);
        next(activity, Mark_Rob_PictureActivity.class);

        // Pausing and resuming drops the preview; after idle(0) no surface exists yet, so the
        // shutter click must be refused with the "not ready" toast instead of taking a picture.
        controller.pause().resume();
        idle(0);
        activity.findViewById(R.id.button_capture).performClick();
        assertEquals("error taking picture - camera not ready", ShadowToast.getTextOfLatestToast());

        // Once the preview surface is in place, the remote-shutter broadcast is accepted again.
        surface(activity);
        activity.sendBroadcast(new Intent("com.miband2.action.CAMERA"));
        idle(1000);
        next(activity, Mark_Rob_PictureActivity.class);
    }

    @Test
    public void aCameraThatOpensAfterTheScreenPausedIsReleasedAndOpensAgainOnResume() throws Exception {
        // Async tasks are collected instead of run, so the camera opens only when the test runs
        // them.
        java.util.List<Runnable> opening = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(opening::add);
        Mark_Rob_MainActivity activity = launch();
        controller.pause();
        // Running the queued open after the pause models a camera that finishes opening too late.
        opening.forEach(Runnable::run);
        Camera late = camera(activity, true);
        idle(0);
        // The late camera must be released and no reference to it kept.
        assertTrue(shadowOf(late).isReleased());
        assertNull(camera(activity, true));

        // Tasks now run at once, so the reopen on resume completes before the surface is created.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller.resume();
        idle(0);
        surface(activity);
        assertTrue(shadowOf(camera(activity, true)).isPreviewing());
    }

    @Test
    public void selfTimerCountsDownThenCaptures() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        click(activity, R.id.timer);
        dialogView(activity, "timer").findViewById(R.id.start_button).performClick();
        // After 2.5 seconds the counter must read "9 Sec" and nothing be saved yet; the further 12
        // seconds cover the rest of the countdown and the save.
        idle(2500);
        assertEquals("9 Sec", ((TextView) activity.findViewById(R.id.timer_counter)).getText().toString());
        assertNull(pictureFolder().list());
        idle(12000);
        assertEquals(1, pictureFolder().list().length);
        next(activity, Mark_Rob_PictureActivity.class);
    }

    @Test
    public void switchOpensTheBackCameraWithoutFramesAndBack() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        // Read by reflection from a private field, so renaming mFrameManager breaks this test.
        Mark_Rob_FrameManager frames = ReflectionHelpers.getField(activity, "mFrameManager");
        assertTrue(frames.isFramesOn());

        click(activity, R.id.camera);
        surface(activity);
        // The test treats camera id 0 as the back camera and id 1 as the front one.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(activity, false)).isPreviewing());
        assertNull(camera(activity, true));
        // Frames go off with the back camera and come back with the front one.
        assertFalse(frames.isFramesOn());

        click(activity, R.id.camera);
        surface(activity);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNull(camera(activity, false));
        assertTrue(frames.isFramesOn());
    }

    @Test
    public void tapWithAutoFocusDrawsTheFocusedAreaInsideTheCameraRange() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        Camera front = camera(activity, true);
        FrameLayout preview = activity.findViewById(R.id.camera_preview);

        // Camera.Area rects use -1000..1000 on both axes, so a tap on the last pixel must give
        // right and bottom of exactly 1000, with the area clamped rather than spilling past the
        // edge.
        touch(preview, preview.getWidth() - 1, preview.getHeight() - 1);
        Rect area = front.getParameters().getFocusAreas().get(0).rect;
        assertEquals(1000, area.right);
        assertEquals(1000, area.bottom);
        assertTrue(area.left > -1000 && area.top > -1000);

        // A successful focus callback colours the focus square, the last child added to the
        // preview, green and gives it a real size.
        shadowOf(front).invokeAutoFocusCallback(true, front);
        View square = preview.getChildAt(preview.getChildCount() - 1);
        assertEquals(Color.GREEN, ((ColorDrawable) square.getBackground()).getColor());
        assertTrue(square.getLayoutParams().width > 0);
        // The second tap reuses the same square view, which a failed focus turns red.
        touch(preview, 10, 10);
        shadowOf(front).invokeAutoFocusCallback(false, front);
        assertEquals(Color.RED, ((ColorDrawable) square.getBackground()).getColor());
    }

    @Test
    public void zoomBarSetsTheCameraZoom() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        Camera front = camera(activity, true);
        // The raw parameter keys advertise zoom steps 0 to 10, starting at 0.
        features(front, "zoom-supported", "true", "max-zoom", "10", "zoom", "0");
        FrameLayout preview = activity.findViewById(R.id.camera_preview);
        // A tap on the preview is what brings up the zoom bar; its maximum follows max-zoom.
        touch(preview, 10, 10);
        SeekBar zoom = activity.findViewById(R.id.zoom_seekbar);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(10, zoom.getMax());
        // Progress maps one to one to the zoom index: 4 gives getZoom() 4 and the label "Zoom: 4".
        zoom.setProgress(4);
        assertEquals(4, front.getParameters().getZoom());
        assertEquals("Zoom: 4", ((TextView) activity.findViewById(R.id.zoom_level)).getText().toString());
    }

    @Test
    public void detectedFaceDrawsItsRectangle() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        Camera front = camera(activity, true);
        // A non-zero hardware face count together with the saved front-camera preference allows
        // face detection to start when it is selected.
        features(front, "max-num-detected-faces-hw", "3");
        Mark_Rob_PreferencesHelper.getInstance(app).saveFrontCameraFaceDetection(true);
        activity.onFaceDetectionSelected(true);

        Camera.Face face = new Camera.Face();
        // In the -1000..1000 camera range this rect is the square between the top-left quarter's
        // middle and the preview centre, so it maps to a rectangle of positive size.
        face.rect = new Rect(-500, -500, 0, 0);
        // The listener the screen set is read from Camera's private field, because no driver
        // delivers faces here.
        Camera.FaceDetectionListener listener = ReflectionHelpers.getField(front, "mFaceListener");
        listener.onFaceDetection(new Camera.Face[] {face}, front);
        FrameLayout preview = activity.findViewById(R.id.camera_preview);
        View rectangle = preview.getChildAt(preview.getChildCount() - 1);
        assertNotNull(rectangle.getBackground());
        assertTrue(rectangle.getLayoutParams().width > 0 && rectangle.getLayoutParams().height > 0);

        // An empty face array must remove the rectangle, leaving only the preview's original
        // child.
        listener.onFaceDetection(new Camera.Face[0], front);
        assertEquals(1, preview.getChildCount());
    }

    @Test
    public void videoRecordsIntoAVidFileAndOpensTheVideoScreenThenShutterTakesPhotosAgain() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        click(activity, R.id.video);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record).getVisibility());
        click(activity, R.id.record);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop).getVisibility());
        // The output path is read from the recorder singleton's MediaRecorder through its shadow;
        // the private field names mInstance and mMediaRecorder are part of what this test depends
        // on.
        String output = ((ShadowMediaRecorder) org.robolectric.shadow.api.Shadow.extract(
                ReflectionHelpers.getField(ReflectionHelpers.getStaticField(
                        mark.rob.night.camera.controller.Mark_Rob_RecorderHelper.class, "mInstance"), "mMediaRecorder"))).getOutputPath();
        click(activity, R.id.stop);

        Mark_Rob_VideoActivity video = next(activity, Mark_Rob_VideoActivity.class);
        assertEquals(output, video.getIntent().getStringExtra("path"));
        // Videos go into the same folder as photos, named VID_ plus date and time and .mp4.
        assertEquals(pictureFolder(), new File(output).getParentFile());
        assertTrue(new File(output).getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));

        // After recording, a shutter broadcast must again take a photo rather than start a video.
        activity.sendBroadcast(new Intent("com.miband2.action.CAMERA"));
        idle(2000);
        next(activity, Mark_Rob_PictureActivity.class);
    }

    @Test
    public void videoAsksForTheAudioPermission() throws Exception {
        // With RECORD_AUDIO denied, switching to video must request it and keep the record button
        // hidden.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Mark_Rob_MainActivity activity = launch();
        click(activity, R.id.video);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.record).getVisibility());
    }

    @Test
    public void infoLinkOpensTheWebPageAndStoreLinksLeaveTheApp() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        click(activity, R.id.info);
        Mark_Rob_InfoActivity info = next(activity, Mark_Rob_InfoActivity.class);
        click(info, R.id.link);
        Mark_Rob_WebViewActivity web = next(info, Mark_Rob_WebViewActivity.class);
        android.webkit.WebView page = web.findViewById(R.id.web_view);
        assertEquals("https://sites.example/view/app-studio", shadowOf(page).getLastLoadedUrl());

        String store = "https://play.google.com/store/apps/details?id=any";
        // Returning true means the web view does not load the store link itself; instead the
        // activity starts an ACTION_VIEW intent carrying it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, store));
        Intent leave = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, leave.getAction());
        assertEquals(store, leave.getDataString());
        // Pages under the site's own path are left to the web view.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://sites.example/view/app-studio/more"));
    }

    @Test
    public void sideMenuAppliesAndSavesAColourEffectAndASceneMode() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        Camera front = camera(activity, true);
        // Three colour effects and two scene modes are advertised, so the menu lists must have
        // those sizes.
        features(front, "effect-values", "none,mono,sepia", "effect", "none",
                "scene-mode-values", "auto,night", "scene-mode", "auto");
        // Touching the effects control opens the side menu; its first row leads to the colour
        // effect list, whose third entry is sepia.
        touch(activity.findViewById(R.id.effects), 1, 1);
        android.support.v7.widget.RecyclerView menu = activity.findViewById(R.id.color_effects_recycler_view);
        menu.getChildAt(0).performClick();
        idle(1000);
        assertEquals(3, menu.getAdapter().getItemCount());
        menu.getChildAt(2).performClick();
        idle(1000);
        assertEquals("sepia", front.getParameters().getColorEffect());
        assertEquals("sepia", Mark_Rob_PreferencesHelper.getInstance(app).getFrontCameraColorEffect());

        // The title returns to the category list, where the second row leads to scene modes and
        // its second entry is night.
        activity.findViewById(R.id.side_menu_title_layout).performClick();
        idle(1000);
        menu.getChildAt(1).performClick();
        idle(1000);
        menu.getChildAt(1).performClick();
        idle(1000);
        assertEquals("night", front.getParameters().getSceneMode());
        assertEquals("night", Mark_Rob_PreferencesHelper.getInstance(app).getFrontCameraSceneMode());
        // Choosing a scene mode is expected to leave the saved colour effect at none, although
        // sepia was chosen before.
        assertEquals("none", Mark_Rob_PreferencesHelper.getInstance(app).getFrontCameraColorEffect());
    }

    /**
     * Down and up at the same point and time make a tap, not a long press; the idle lets the focus
     * request or zoom bar it posts take effect.
     */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    static void assertRed(int pixel) {
        // Loose thresholds allow for JPEG compression; the pixel's hex value is the failure
        // message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    static void assertBlue(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }
}
