/*
 * Opens each of the two video screens on a media file and checks the same path on both: the
 * VideoView gets the file's path, share sends a URI ending in the file name, and delete asks
 * "Delete this file?" and removes the file once answered yes. Only the recorded-video screen is
 * checked to open the gallery, and only the gallery screen is checked to be finishing after the
 * delete.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;
import java.io.File;
import mark.rob.night.camera.activity.Mark_Rob_GalleryActivity;
import mark.rob.night.camera.activity.Mark_Rob_GalleryVideoActivity;
import mark.rob.night.camera.activity.Mark_Rob_VideoActivity;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import org.junit.Test;

public class VideoScreensTest extends AppTest {

    @Test
    public void recordedVideoPlaysSharesOpensTheGalleryAndDeletesAfterYes() throws Exception {
        File video = media("VID_20260101_100000.mp4", 1000);
        Mark_Rob_VideoActivity screen = open(Mark_Rob_VideoActivity.class, video.getPath());
        assertEquals(video.getPath(), shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoPath());

        click(screen, R.id.share);
        // The share check reuses PictureScreenTest.shared and compares only the last path segment
        // of the shared URI with the file name.
        assertEquals(video.getName(), PictureScreenTest.shared(screen).getLastPathSegment());
        click(screen, R.id.gallery);
        next(screen, Mark_Rob_GalleryActivity.class);

        click(screen, R.id.delete);
        assertEquals("Delete this file?", answer("yes"));
        assertFalse(video.exists());
    }

    @Test
    public void galleryVideoPlaysSharesAndDeletesAfterYes() throws Exception {
        File video = media("VID_20260101_100000.mp4", 1000);
        Mark_Rob_GalleryVideoActivity screen = open(Mark_Rob_GalleryVideoActivity.class, video.getPath());
        assertEquals(video.getPath(), shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoPath());

        click(screen, R.id.share);
        assertEquals(video.getName(), PictureScreenTest.shared(screen).getLastPathSegment());
        click(screen, R.id.delete);
        answer("yes");
        assertFalse(video.exists());
        // The gallery screen closes itself once its file is gone.
        assertTrue(screen.isFinishing());
    }
}
