/*
 * Gathers static helpers that build an explicit Intent for one screen, attach extras and start it
 * from the given context. Every helper puts the remove-ads flag under EXTRA_REMOVE_ADS. Helpers
 * that show a file add it under EXTRA_PATH, and the web view gets its address under EXTRA_URL, so
 * receiving screens read values back with these same keys. Only startInfoActivity waits for a
 * result; the others just start the screen.
 */
package mark.rob.night.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mark.rob.night.camera.activity.Mark_Rob_EditActivity;
import mark.rob.night.camera.activity.Mark_Rob_GalleryActivity;
import mark.rob.night.camera.activity.Mark_Rob_GalleryPictureActivity;
import mark.rob.night.camera.activity.Mark_Rob_GalleryVideoActivity;
import mark.rob.night.camera.activity.Mark_Rob_InfoActivity;
import mark.rob.night.camera.activity.Mark_Rob_PictureActivity;
import mark.rob.night.camera.activity.Mark_Rob_VideoActivity;
import mark.rob.night.camera.activity.Mark_Rob_WebViewActivity;

/**
 * Helper class to hold methods to start different activities. Passes extras for most activities.
 * Each activity needs an activity as a context and needs to pass if ads are removed or not.
 */

public class Mark_Rob_ActivityUtil {

    // constants
    public static final String EXTRA_PATH = "path";
    /**
     * Keys are public so receiving activities read extras with the same strings the senders write.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_REMOVE_ADS = "remove_ads";
    /**
     * Used as an extra key, not a value: startEditedPictureActivity stores boolean true under it.
     */
    public static final String EXTRA_EDITED = "true";


    public static void startGalleryActivity(Activity activity, boolean removeAds) {

        Intent galleryIntent = new Intent(activity, Mark_Rob_GalleryActivity.class);
        // Extras have to be added before startActivity, since the intent is sent at that call.
        galleryIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(galleryIntent);
    }


    public static void startGalleryPictureActivity(Activity activity, String path, boolean removeAds) {

        Intent galleryIntent = new Intent(activity, Mark_Rob_GalleryPictureActivity.class);
        galleryIntent.putExtra(EXTRA_PATH, path);
        galleryIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(galleryIntent);
    }


    public static void startGalleryVideoActivity(Activity activity, String path, boolean removeAds) {

        Intent galleryIntent = new Intent(activity, Mark_Rob_GalleryVideoActivity.class);
        galleryIntent.putExtra(EXTRA_PATH, path);
        galleryIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(galleryIntent);
    }

    public static void startInfoActivity(Activity activity, boolean removeAds, int requestCode) {

        Intent infoIntent = new Intent(activity, Mark_Rob_InfoActivity.class);
        infoIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);

        // Started for a result, so the caller's onActivityResult gets this requestCode back when
        // the info screen finishes.
        activity.startActivityForResult(infoIntent, requestCode);
    }



    public static void startPictureActivity(Activity activity, String path, boolean removeAds) {

        Intent pictureIntent = new Intent(activity, Mark_Rob_PictureActivity.class);
        pictureIntent.putExtra(EXTRA_PATH, path);
        pictureIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(pictureIntent);
    }


    /**
     * Opens the same screen as startPictureActivity; the only difference is the extra EXTRA_EDITED
     * set to true.
     */
    public static void startEditedPictureActivity(Activity activity, String path, boolean removeAds) {

        Intent pictureIntent = new Intent(activity, Mark_Rob_PictureActivity.class);
        pictureIntent.putExtra(EXTRA_PATH, path);
        pictureIntent.putExtra(EXTRA_EDITED, true);
        pictureIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(pictureIntent);

    }


    public static void startVideoActivity(Activity activity, String path, boolean removeAds) {

        Intent videoIntent = new Intent(activity, Mark_Rob_VideoActivity.class);
        videoIntent.putExtra(EXTRA_PATH, path);
        videoIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(videoIntent);
    }

    /**
     * Carries only the path and the ads flag, and starts the edit screen without waiting for a
     * result.
     */
    public static void startEditActivity(Activity activity, String path, boolean removeAds) {

        Intent editIntent = new Intent(activity, Mark_Rob_EditActivity.class);
        editIntent.putExtra(EXTRA_PATH, path);
        editIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(editIntent);
    }

    /**
     * Unlike the other helpers it accepts any Context, and the address travels under EXTRA_URL
     * instead of EXTRA_PATH.
     */
    public static void startWebViewActivity(Context activity, String url, boolean removeAds) {

        Intent webIntent = new Intent(activity, Mark_Rob_WebViewActivity.class);
        webIntent.putExtra(EXTRA_URL, url);
        webIntent.putExtra(EXTRA_REMOVE_ADS, removeAds);
        activity.startActivity(webIntent);
    }

}
