/*
 * Opens the picture editor on a test photo and checks each edit through the pixels of the file it
 * saves. edit() creates the photo, opens the editor on its path and waits until the filter list
 * has an adapter; each test then works the editor's dialogs, found by fragment tag through
 * dialogView, and calls save(). save() clicks save, follows the picture screen started next to the
 * new file's path and decodes it, asserting along the way that the original still sits beside the
 * edit. Pixel checks reuse CameraScreenTest's colour helpers with probes five pixels inside the
 * corners.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import mark.rob.night.camera.activity.Mark_Rob_EditActivity;
import mark.rob.night.camera.activity.Mark_Rob_PictureActivity;
import mark.rob.night.camera.view.Mark_Rob_CropView;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class EditorTest extends AppTest {

    @Test
    public void rotationAndFlipAppearInTheSavedPictureAsTheirPreviewsShowThem() throws Exception {
        Mark_Rob_EditActivity editor = edit();
        click(editor, R.id.rotate);
        View rotate = dialogView(editor, "rotate");
        // Nine left turns total -810 degrees; the preview is expected to keep only the remainder,
        // -810 + 720 = -90.
        for (int i = 0; i < 9; i++) {
            rotate.findViewById(R.id.rotate_left).performClick();
        }
        assertEquals(-90f, rotate.findViewById(R.id.image_view).getRotation(), 0f);
        rotate.findViewById(R.id.done).performClick();
        idle(1000);
        click(editor, R.id.flip);
        dialogView(editor, "flip").findViewById(R.id.horizontal).performClick();
        dialogView(editor, "flip").findViewById(R.id.done).performClick();
        idle(1000);
        // The horizontal flip is expected to show on the main image as a rotationX of 180.
        assertEquals(180f, editor.findViewById(R.id.image_view).getRotationX(), 0f);

        // 90 degrees counter-clockwise puts the red quarter bottom left, upside down top left
        Bitmap saved = save(editor);
        // The quarter turn swaps the source's 40 by 30 to 30 by 40.
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
        CameraScreenTest.assertRed(saved.getPixel(5, 5));
        CameraScreenTest.assertBlue(saved.getPixel(25, 35));
    }

    @Test
    public void filterAndSaturationAppearInTheSavedPicture() throws Exception {
        Mark_Rob_EditActivity editor = edit();
        RecyclerView filters = editor.findViewById(R.id.recycler_view);
        // Only laid-out children are searched, so the "Invert" entry must be among the visible
        // rows.
        for (int i = 0; i < filters.getChildCount(); i++) {
            if ("Invert".equals(((TextView) filters.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                filters.getChildAt(i).performClick();
            }
        }
        SeekBar saturation = editor.findViewById(R.id.saturation_seekbar);
        // setProgress alone does not fire onStopTrackingTouch, and the saturation change is
        // applied only there, so the listener is called directly.
        saturation.setProgress(5);
        shadowOf(saturation).getOnSeekBarChangeListener().onStopTrackingTouch(saturation);

        // red inverted is cyan; half its saturation lifts red to about 100
        int pixel = save(editor).getPixel(5, 5);
        // Red must fall between 70 and 130, with green and blue both above 200.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 70 && Color.red(pixel) < 130
                && Color.green(pixel) > 200 && Color.blue(pixel) > 200);
    }

    @Test
    public void cropKeepsTheMiddleSquare() throws Exception {
        Mark_Rob_EditActivity editor = edit();
        click(editor, R.id.crop);
        // cropping started again on the laid-out view
        Mark_Rob_CropView cropView = dialogView(editor, "crop").findViewById(R.id.crop_view);
        cropView.startCropping((Bitmap) ReflectionHelpers.getField(editor, "mOriginalBitmap"));
        idle(1000);
        dialogView(editor, "crop").findViewById(R.id.done).performClick();
        idle(1000);
        // a square about the middle: the red quarter reaches into its top left only
        Bitmap saved = save(editor);
        // The crop result must be square, with only its top-left probe inside the red quarter.
        assertEquals(saved.getWidth(), saved.getHeight());
        CameraScreenTest.assertRed(saved.getPixel(5, 5));
        CameraScreenTest.assertBlue(saved.getPixel(saved.getWidth() - 5, saved.getHeight() - 5));
        CameraScreenTest.assertBlue(saved.getPixel(saved.getWidth() - 5, 5));
    }

    @Test
    public void cropOfAFrameDraggedOffTheViewKeepsAPixelAndARecreatedCropDialogCloses() throws Exception {
        Mark_Rob_EditActivity editor = edit();
        click(editor, R.id.crop);
        Mark_Rob_CropView cropView = dialogView(editor, "crop").findViewById(R.id.crop_view);
        long now = SystemClock.uptimeMillis();
        // Dragging the frame 500 pixels right and down from its centre takes it far past the
        // view's edge.
        float x = cropView.getRect().centerX(), y = cropView.getRect().centerY();
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 500, y + 500, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 500, y + 500, 0));
        dialogView(editor, "crop").findViewById(R.id.done).performClick();
        idle(1000);
        // Even such a crop must keep a bitmap at least one pixel wide instead of an empty one.
        assertEquals(1, ((Bitmap) ReflectionHelpers.getField(editor, "mOriginalBitmap")).getWidth());

        click(editor, R.id.crop);
        // The crop dialog, open when the activity is recreated, must not be present afterwards.
        controller.recreate();
        idle(1000);
        assertNull(controller.get().getFragmentManager().findFragmentByTag("crop"));
    }

    @Test
    public void backAsksWhetherToSave() throws Exception {
        Mark_Rob_EditActivity editor = edit();
        click(editor, R.id.back);
        // Answering cancel leaves without saving: the editor finishes and only the original file
        // remains.
        assertEquals("Save the picture before leaving?", answer("cancel"));
        assertTrue(editor.isFinishing());
        assertEquals(1, pictureFolder().list().length);
    }

    Mark_Rob_EditActivity edit() throws Exception {
        File photo = media("IMG_20260101_100000.jpg", 1000);
        Mark_Rob_EditActivity editor = open(Mark_Rob_EditActivity.class, photo.getPath());
        // The filter list gets its adapter only once the editor has loaded the photo, so the test
        // waits for it before idling.
        await(() -> ((RecyclerView) editor.findViewById(R.id.recycler_view)).getAdapter() != null);
        idle(1000);
        return editor;
    }

    /** Saves, and reads the new picture that the picture screen then shows. */
    Bitmap save(Mark_Rob_EditActivity editor) {
        click(editor, R.id.save);
        String path = next(editor, Mark_Rob_PictureActivity.class).getIntent().getStringExtra("path");
        // Two files, the original and the new one, show that saving writes a new file rather than
        // overwriting.
        assertEquals(2, pictureFolder().list().length);
        return BitmapFactory.decodeFile(path);
    }
}
