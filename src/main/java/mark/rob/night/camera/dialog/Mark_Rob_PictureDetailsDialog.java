/*
 * Shows details of one picture file: last-modified date, size in megabytes, pixel dimensions from
 * its EXIF tags, file name, and an address from Mark_Rob_ExifUtil. The file must be set through
 * getInstance or setPictureFile before onCreateView runs. With no file, the text views keep their
 * layout contents. If opening the EXIF data throws IOException, the stack trace is printed and no
 * field is filled.
 */
package mark.rob.night.camera.dialog;

import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mark.rob.night.camera.util.Mark_Rob_ExifUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_PictureDetailsDialog extends Mark_Rob_BaseDialog {
    private File mPictureFile;

    public void setPictureFile(File pictureFile) {
        this.mPictureFile = pictureFile;
    }

    /**
     * Creates the dialog and stores the file on it so that onCreateView can read it when the view
     * is built.
     */
    public static Mark_Rob_PictureDetailsDialog getInstance(File file, boolean isRemoveBanner) {
        Mark_Rob_PictureDetailsDialog dialog = new Mark_Rob_PictureDetailsDialog();
        dialog.setPictureFile(file);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mark_rob_dialog_picture_details, container, false);

        ImageView close = (ImageView) rootView.findViewById(R.id.close);
        close.setOnClickListener(new DismissClickListener());

        TextView dateTextView = (TextView) rootView.findViewById(R.id.date);
        TextView sizeTextView = (TextView) rootView.findViewById(R.id.size);
        TextView resolutionTextView = (TextView) rootView.findViewById(R.id.resolution);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.title);
        TextView locationTextView = (TextView) rootView.findViewById(R.id.location);

        if (mPictureFile != null) {
            try {
                ExifInterface exif = new ExifInterface(mPictureFile.getAbsolutePath());

                String imageWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                // getAttribute returns null for an absent tag, and string concatenation writes that
                // as "null".
                String imageLength = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

                // Converts bytes to megabytes with two divisions by 1024. For example, 2,621,440
                // bytes gives 2.5, which is shown as "2.50 MB".
                float size = mPictureFile.length() / 1024f / 1024f;

                // Formats the file's last-modified time with the default locale's date and time
                // pattern.
                dateTextView.setText(SimpleDateFormat.getInstance().format(new Date(mPictureFile.lastModified())));
                // String.format uses the default locale, so the decimal separator may be a comma
                // instead of a point.
                sizeTextView.setText(String.format("%.2f", size) + " MB");
                resolutionTextView.setText(imageWidth + "x" + imageLength);
                titleTextView.setText(mPictureFile.getName());

                locationTextView.setText(Mark_Rob_ExifUtil.getAddress(getActivity(), mPictureFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }

    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
