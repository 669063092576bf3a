/*
 * Checks the gallery screen reached from the camera screen: an empty folder, the grid's order and
 * video markers, opening an entry, and multi-selection with sharing and deleting. Files are
 * created with media(name, n), the grid's cells are read by position, and the expected order has
 * the highest n first. Selection mode begins with a long press; after that, plain clicks add
 * cells, and the title shows the count. Deletion waits for the "yes" answer to the question dialog
 * and then refreshes the grid and title.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.util.List;
import mark.rob.night.camera.activity.Mark_Rob_GalleryActivity;
import mark.rob.night.camera.activity.Mark_Rob_GalleryPictureActivity;
import mark.rob.night.camera.activity.Mark_Rob_GalleryVideoActivity;
import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.adapter.Mark_Rob_GalleryAdapter;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GalleryTest extends AppTest {

    @Test
    public void emptyFolderSaysNoPhotos() throws Exception {
        Mark_Rob_MainActivity activity = launch();
        // With nothing in the folder the gallery must not open: only a toast is shown and no
        // activity is started.
        click(activity, R.id.gallery);
        assertEquals("no photos", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listsPhotosAndVideosNewestFirstAndOpensThem() throws Exception {
        File old = media("IMG_20260101_100000.jpg", 1000);
        File video = media("VID_20260102_100000.mp4", 2000);
        File newest = media("IMG_20260103_100000.jpg", 3000);
        // The twin shares the old photo's value of 1000 and differs only by one second in its
        // name, so both must still be listed.
        File twin = media("IMG_20260101_100001.jpg", 1000);
        Mark_Rob_MainActivity camera = launch();
        click(camera, R.id.gallery);
        Mark_Rob_GalleryActivity gallery = next(camera, Mark_Rob_GalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);

        // the two photos of the same second are both listed
        assertEquals(4, grid.getAdapter().getItemCount());
        // Newest first: the newest photo, then the video with its icon visible, then the older
        // photos.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.video_icon).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.video_icon).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.video_icon).getVisibility());
        loaded((ImageView) grid.getChildAt(0).findViewById(R.id.image_view));

        grid.getChildAt(0).performClick();
        // The photo pager receives only the file name in "path", while the video screen below
        // receives the full path.
        assertEquals(newest.getName(), next(gallery, Mark_Rob_GalleryPictureActivity.class).getIntent().getStringExtra("path"));
        grid.getChildAt(1).performClick();
        assertEquals(video.getPath(), next(gallery, Mark_Rob_GalleryVideoActivity.class).getIntent().getStringExtra("path"));
        // Opening entries must not remove any file.
        assertTrue(old.exists() && twin.exists());

        ((Mark_Rob_GalleryAdapter) grid.getAdapter()).removeItem(0);
        idle(1000);
        // Removing entry 0 from the adapter leaves three items and moves the video into the first
        // cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.video_icon).getVisibility());
    }

    @Test
    public void longPressSelectsFilesToShareOrDeleteAfterTheQuestion() throws Exception {
        File old = media("IMG_20260101_100000.jpg", 1000);
        File video = media("VID_20260102_100000.mp4", 2000);
        File newest = media("IMG_20260103_100000.jpg", 3000);
        // A null path opens the gallery directly, without the camera screen.
        Mark_Rob_GalleryActivity gallery = open(Mark_Rob_GalleryActivity.class, null);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        TextView title = gallery.findViewById(R.id.title);

        // held past the long-press time, then let go
        View first = grid.getChildAt(0);
        long now = android.os.SystemClock.uptimeMillis();
        first.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        // The up event is one second after the down one, past the long-press time, so it ends a
        // long press and starts selection.
        first.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);
        assertEquals("Selected: 1", title.getText().toString());
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        // In selection mode a plain click adds the cell, here the oldest photo, instead of opening
        // it.
        grid.getChildAt(2).performClick();
        idle(0);
        assertEquals("Selected: 2", title.getText().toString());

        click(gallery, R.id.share);
        // Sharing goes through a chooser, so the send intent is the one wrapped in EXTRA_INTENT.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The stream URIs carry the app's package name as authority, so files are shared as
        // content URIs rather than file paths.
        assertEquals(app.getPackageName(), uris.get(0).getAuthority());

        click(gallery, R.id.delete);
        // The question names the count, and only the two selected files are deleted; the video
        // stays, and the title returns to its normal text.
        assertEquals("Delete these 2 files?", answer("yes"));
        assertFalse(newest.exists());
        assertFalse(old.exists());
        assertTrue(video.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.title_gallery), title.getText().toString());
    }
}
