package mark.rob.night.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.FrameLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.controller.Mark_Rob_ColorController;
import mark.rob.night.camera.controller.Mark_Rob_FilterController;
import mark.rob.night.camera.controller.Mark_Rob_RecorderHelper;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.rob.night.camera.location.Mark_Rob_LocationHelper;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import static org.junit.Assert.assertNotNull;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric plays the phone: a back camera (id 0) and a front camera (id 1), the permissions
 * granted, and the display's part where Robolectric makes no preview surface by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTest.DeviceCamera.class, AppTest.Places.class})
public abstract class AppTest {

    /** What the sensor delivers on a capture: 40x30, its top-left quarter red, the rest blue. */
    static byte[] sJpeg;

    Application app;
    ActivityController<? extends Activity> controller;

    /** The camera as the device runs it; a capture delivers sJpeg; while sRejects, it rejects new parameters. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static boolean sRejects;
        @RealObject Camera mReal;

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            if (sRejects) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(sJpeg, mReal);
        }
    }

    /** The geocoding service: it knows one place. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (Math.abs(latitude - 47.4979) > 0.0001 || Math.abs(longitude + 19.0402) > 0.0001) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Main Street 1");
            address.setAddressLine(1, "Budapest");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void phone() {
        for (Class<?> singleton : new Class<?>[] {Mark_Rob_PreferencesHelper.class, Mark_Rob_RecorderHelper.class,
                Mark_Rob_LocationHelper.class, Mark_Rob_ColorController.class, Mark_Rob_FilterController.class}) {
            ReflectionHelpers.setStaticField(singleton, "mInstance", null);
        }
        // the file provider keeps the previous test's storage root
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        app = RuntimeEnvironment.getApplication();
        DeviceCamera.sRejects = false;
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as on a phone, the public Pictures folder lies in the external storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Bitmap sensor = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        sensor.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(sensor);
        canvas.clipRect(0, 0, 20, 15);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sensor.compress(Bitmap.CompressFormat.JPEG, 100, out);
        sJpeg = out.toByteArray();
    }

    /** Starts the app as the launcher does, and lets the display give the preview its surface. */
    Mark_Rob_MainActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible();
        idle(0);
        surface(controller.get());
        return (Mark_Rob_MainActivity) controller.get();
    }

    /** The display creates and sizes the surface of the camera preview, if there is one. */
    void surface(Activity activity) {
        FrameLayout preview = activity.findViewById(R.id.camera_preview);
        if (preview.getChildCount() > 0 && preview.getChildAt(0) instanceof SurfaceView) {
            SurfaceView view = (SurfaceView) preview.getChildAt(0);
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(view.getHolder());
                callback.surfaceChanged(view.getHolder(), 0, preview.getWidth(), preview.getHeight());
            }
        }
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    static Camera camera(Activity activity, boolean front) {
        return ReflectionHelpers.getField(activity, front ? "mFrontCamera" : "mBackCamera");
    }

    /** Changes the camera's parameters as a device with these features would report them. */
    static void features(Camera camera, String... keyValues) {
        Camera.Parameters parameters = camera.getParameters();
        for (int i = 0; i < keyValues.length; i += 2) {
            parameters.set(keyValues[i], keyValues[i + 1]);
        }
        camera.setParameters(parameters);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1000);
    }

    /** Starts the activity the given one asked for, as Android would. */
    <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle(1000);
        return next;
    }

    static View dialogView(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog.getView();
    }

    File pictureFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name));
    }

    /** Writes a file into the app's photo folder, as old as given. */
    File media(String name, long modified) throws Exception {
        File file = new File(pictureFolder(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sJpeg);
        }
        file.setLastModified(modified * 1000);
        return file;
    }

    <T extends Activity> T open(Class<T> type, String path) {
        controller = Robolectric.buildActivity(type, new Intent(app, type).putExtra("path", path)).setup().visible();
        idle(1000);
        return type.cast(controller.get());
    }

    /** Waits until Glide has put the picture into the view. */
    static void loaded(ImageView view) throws InterruptedException {
        await(() -> view.getDrawable() != null);
        assertNotNull("Glide loaded the picture", view.getDrawable());
    }

    /** Lets the main looper and Glide's threads run until done, five seconds at most. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
    }

    /** Reads the question the latest dialog asks, and taps the button with this id's name. */
    static String answer(String button) {
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        String text = ((TextView) question.findViewById(R.id.question)).getText().toString();
        question.findViewById("yes".equals(button) ? R.id.yes : R.id.cancel).performClick();
        idle(1000);
        return text;
    }
}
