/*
 * Builds file locations under the public Pictures directory and handles deleting, sharing and
 * media-scanning those files. Photos and videos get timestamped names in a folder named after the
 * app_name string, and there is one fixed temporary JPEG in a "temp" subfolder. Each location
 * getter returns null when its folder is missing and cannot be created. Deletion first shows a
 * confirmation dialog and reports the outcome through DeleteListener. Sharing turns each file into
 * a FileProvider content URI and opens a chooser.
 */
package mark.rob.night.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_FileUtil
{
    /**
     * Name prefixes; the full names are the prefix, a yyyyMMdd_HHmmss timestamp and the extension.
     */
    public static final String IMG_PREFIX = "IMG_";
    public static final String VID_PREFIX = "VID_";

    public static File getPictureFolder(Context context)
    {
        // Only builds the path and does not create the folder, so callers that write into it must
        // call mkdirs first, as the two output getters do.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
    }

    public static File getTempFile(Context context) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp");
        // create the storage directory if it does not exist
        if (!storageDir.exists() && !storageDir.mkdirs())
        {
            // Null means the folder is neither present nor creatable, so callers must check before
            // writing.
            return null;
        }
        // create a temp file and return the result
        return new File(storageDir.getPath() + File.separator + "temp" + ".jpg");
    }

    /**
     * The name changes only once a second, so two captures within the same second get the same
     * path and the second file replaces the first.
     */
    public static File getOutputMediaFile(Context context)
    {
        File mediaStorageDir = getPictureFolder(context);
        // create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
        {
            return null;
        }
        // create a media file name
        return new File(mediaStorageDir.getPath() + File.separator + IMG_PREFIX + getTimestamp() + ".jpg");
    }

    public static File getOutputVideoFile(Context context)
    {
        File mediaStorageDir = getPictureFolder(context);
        // create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
        {
            return null;
        }
        // create a media file name
        return new File(mediaStorageDir.getPath() + File.separator + VID_PREFIX + getTimestamp() + ".mp4");
    }

    /**
     * A new formatter is made on each call, so no formatter state is shared between threads.
     */
    private static String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static void sendMediaCreatedBroadcast(Context context, File pictureFile)
    {
        Uri contentUri = Uri.fromFile(pictureFile);
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        context.sendBroadcast(mediaIntent);
    }

    /**
     * Wraps the file in a one-element list so both overloads share one dialog and one deletion
     * loop; a size of 1 selects the singular message.
     */
    public static void deleteWithConfirmation(final Activity activity, final File file, final DeleteListener deleteListener)
    {
        List<File> files = new ArrayList<>();
        files.add(file);
        deleteWithConfirmation(activity, files, deleteListener);
    }

    public static void deleteWithConfirmation(final Activity activity, final List<File> files, final DeleteListener deleteListener)
    {
        String msg = "";
        // One file uses the plain message; any other count, including zero, formats the plural
        // message with that count, e.g. 3.
        if(files.size() == 1)
        {
            msg = activity.getString(R.string.delete_file_msg);
        }
        else
        {
            msg = String.format(activity.getString(R.string.delete_files_msg), files.size());
        }

        // The left button is Cancel and does nothing, so the listener is not called on cancel;
        // only the right Yes button deletes.
        Mark_Rob_DialogUtil.showQuestion(activity, msg, activity.getString(R.string.cancel), activity.getString(R.string.yes), new Mark_Rob_DialogUtil.ButtonListener()
        {
            @Override
            public void onLeftButtonClicked()
            {

            }

            @Override
            public void onRightButtonClicked()
            {
                // Every file is tried even after a failure, and each failure adds one line naming
                // that file.
                String error = "";
                for(File file : files)
                {
                    if(!file.delete())
                    {
                        error = error + "error deleting file " + file.getName() + "\n";
                    }
                }
                if(!TextUtils.isEmpty(error))
                {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                }
                if(deleteListener != null)
                {
                    // success is true only when no file failed; the listener is optional.
                    deleteListener.onDeleted(TextUtils.isEmpty(error));
                }
            }
        });
    }

    public static void shareFile(Activity activity, File file)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Sends a content URI instead of a file path, and the read-grant flag lets the receiving
        // app open it.
        sendIntent.putExtra(Intent.EXTRA_STREAM, getUri(activity, file));
        sendIntent.setType("image/jpeg");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sendIntent, "#nightselfie"));
    }

    public static void shareFiles(Activity activity, List<File> files)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File file : files)
        {
            imageUris.add(getUri(activity, file));
        }
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        sendIntent.setType("image/jpeg");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sendIntent, "#nightselfie"));
    }

    /**
     * Uses the package name as the authority, which must match a FileProvider the app declares;
     * the file must also lie under that provider's configured paths.
     */
    public static Uri getUri(Context context, File file)
    {
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(), file);
    }

    /**
     * Called once after the user confirms deletion, with true only if every file was deleted.
     */
    public interface DeleteListener
    {
        void onDeleted(boolean success);
    }
}
