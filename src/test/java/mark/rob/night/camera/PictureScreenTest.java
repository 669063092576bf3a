/*
 * Checks the single-picture screen and the picture pager: the date, address and details shown for
 * a photo, sharing the file or a copy with a strip of its date and place, deleting after a
 * question, and stepping through photos. Each test creates its files with media and opens a screen
 * on a path or name; the text and shared helpers at the end read a view's text and unwrap the send
 * intent from the share chooser. The pager is expected to list only photos, newest first, and edit
 * or delete the one it shows.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import mark.rob.night.camera.activity.Mark_Rob_EditActivity;
import mark.rob.night.camera.activity.Mark_Rob_GalleryPictureActivity;
import mark.rob.night.camera.activity.Mark_Rob_PictureActivity;
import mark.rob.night.camera.adapter.Mark_Rob_ImagePagerAdapter;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import org.junit.Test;

public class PictureScreenTest extends AppTest {

    @Test
    public void pictureShowsItsDateAndPlaceAndItsDetails() throws Exception {
        File photo = media("IMG_20260101_100000.jpg", 1000);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Degrees, minutes and seconds as EXIF rationals: 47 + 29/60 + 52.44/3600 = 47.4979 north,
        // and 19 + 2/60 + 24.72/3600 = 19.0402 west, which makes the longitude negative.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "47/1,29/1,52440/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "19/1,2/1,24720/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();
        Mark_Rob_PictureActivity picture = open(Mark_Rob_PictureActivity.class, photo.getPath());

        loaded((ImageView) picture.findViewById(R.id.image));
        // The expected date is the file's modification time in the default SimpleDateFormat
        // pattern.
        String date = SimpleDateFormat.getInstance().format(new Date(photo.lastModified()));
        assertEquals(date, text(picture.findViewById(R.id.date)));
        assertEquals("Main Street 1, Budapest", text(picture.findViewById(R.id.location)));

        click(picture, R.id.more);
        View details = dialogView(picture, "picture_details");
        assertEquals(photo.getName(), text(details.findViewById(R.id.title)));
        assertEquals(date, text(details.findViewById(R.id.date)));
        // The details show the decoded size as width x height.
        assertEquals("40x30", text(details.findViewById(R.id.resolution)));
        assertEquals("Main Street 1, Budapest", text(details.findViewById(R.id.location)));
    }

    @Test
    public void shareSendsThePictureOrACopyWithTheDateAndPlaceStrip() throws Exception {
        File photo = media("IMG_20260101_100000.jpg", 1000);
        Mark_Rob_PictureActivity picture = open(Mark_Rob_PictureActivity.class, photo.getPath());
        click(picture, R.id.share);
        View dialog = dialogView(picture, "picture_share");
        dialog.findViewById(R.id.share_button).performClick();
        // Without the details box checked the original file itself is shared.
        assertEquals(photo.getName(), shared(picture).getLastPathSegment());

        ((CheckBox) dialog.findViewById(R.id.share_details_checkbox)).setChecked(true);
        // With the box checked a copy named temp.jpg is shared instead.
        dialog.findViewById(R.id.share_button).performClick();
        Uri copy = shared(picture);
        assertEquals("temp.jpg", copy.getLastPathSegment());
        File strip = new File(pictureFolder().getParentFile(), "temp/temp.jpg");
        int corner = BitmapFactory.decodeFile(strip.getPath()).getPixel(5, 25);
        // The copy's pixel at (5, 25), near the bottom-left, must differ from the original's,
        // showing the strip was drawn over that part of the picture.
        assertNotEquals(Integer.toHexString(corner), BitmapFactory.decodeFile(photo.getPath()).getPixel(5, 25), corner);
    }

    @Test
    public void pictureIsDeletedOnlyAfterYes() throws Exception {
        File photo = media("IMG_20260101_100000.jpg", 1000);
        Mark_Rob_PictureActivity picture = open(Mark_Rob_PictureActivity.class, photo.getPath());
        click(picture, R.id.delete);
        // The question's text is returned; cancel must keep the file.
        assertEquals("Delete this file?", answer("cancel"));
        assertTrue(photo.exists());
        click(picture, R.id.delete);
        answer("yes");
        assertFalse(photo.exists());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void pagerStepsThroughThePhotosAndEditsOrDeletesTheShownOne() throws Exception {
        media("IMG_20260101_100000.jpg", 1000);
        media("VID_20260101_110000.mp4", 1100);
        File middle = media("IMG_20260102_100000.jpg", 2000);
        File newest = media("IMG_20260103_100000.jpg", 3000);
        Mark_Rob_GalleryPictureActivity pager = open(Mark_Rob_GalleryPictureActivity.class, middle.getName());
        TextView counter = pager.findViewById(R.id.counter);
        // The video is left out, so there are three photos, and the middle one, second newest, is
        // number 2.
        assertEquals("2 / 3", text(counter));

        click(pager, R.id.left);
        assertEquals("1 / 3", text(counter));
        // Stepping left reaches the newest photo, number 1, and the left button is hidden on the
        // first page.
        assertEquals(View.GONE, pager.findViewById(R.id.left).getVisibility());
        loaded((ImageView) ((android.support.v4.view.ViewPager) pager.findViewById(R.id.view_pager))
                .getChildAt(0).findViewById(R.id.image_view));

        click(pager, R.id.edit);
        // Edit and delete act on the page shown, here the newest photo, and not on the one the
        // pager was opened with.
        assertEquals(newest.getPath(), next(pager, Mark_Rob_EditActivity.class).getIntent().getStringExtra("path"));

        click(pager, R.id.delete);
        answer("yes");
        assertFalse(newest.exists());
        assertTrue(middle.exists());
    }

    @Test
    public void aPageRemovedFromThePagerLeavesIt() throws Exception {
        media("IMG_20260101_100000.jpg", 1000);
        media("IMG_20260102_100000.jpg", 2000);
        // A null name opens the pager on its first page.
        Mark_Rob_GalleryPictureActivity pager = open(Mark_Rob_GalleryPictureActivity.class, null);
        Mark_Rob_ImagePagerAdapter adapter = (Mark_Rob_ImagePagerAdapter)
                ((android.support.v4.view.ViewPager) pager.findViewById(R.id.view_pager)).getAdapter();
        android.support.v4.app.Fragment shown = adapter.getItem(0);
        android.support.v4.app.Fragment next = adapter.getItem(1);
        assertTrue(shown.isVisible());

        adapter.removeItem(0);
        idle(1000);
        // Removing the shown page must hide its fragment and show the next one in its place.
        assertFalse(shown.isVisible());
        assertTrue(next.isVisible());
        assertEquals(1, adapter.getCount());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static Uri shared(android.app.Activity activity) {
        // Expects a chooser wrapping an ACTION_SEND intent and returns the URI it streams.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
