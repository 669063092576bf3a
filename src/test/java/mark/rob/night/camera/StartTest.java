/*
 * Launches the main activity with no setup and checks that camera id 1 was opened last, is
 * previewing and has display orientation 90. It then draws the whole window into an ARGB bitmap of
 * the decor view's size and writes it as PNG at quality 100. The folder is made first because
 * FileOutputStream does not create parent directories.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

/**
 * The start: the launcher opens the camera screen on the front camera with its preview running,
 * and its screen is written to target/screens/camera.png.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheFrontCameraPreview() throws Exception {
        Mark_Rob_MainActivity activity = launch();

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(activity, true)).isPreviewing());
        assertEquals(90, shadowOf(camera(activity, true)).getDisplayOrientation());

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/camera.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
