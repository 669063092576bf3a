/*
 * Shows a saved picture in a dialog and shares it either as the file on disk or as a copy with a
 * date and address strip drawn along its bottom. The path goes into the arguments bundle in
 * getInstance and is read back in onCreate. onCreateView then decodes that file into
 * mOriginalBitmap. Ticking the details checkbox builds the stamped copy once and swaps the preview
 * to it. The share button reads the checkbox at click time, and for the stamped case writes that
 * copy to a temp JPEG before handing it to the share helper.
 */
package mark.rob.night.camera.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mark.rob.night.camera.util.Mark_Rob_BitmapUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.rob.night.camera.util.Mark_Rob_ExifUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_PictureShareDialog extends Mark_Rob_BaseDialog {

    /**
     * Set in onCreate only when the path argument is non-empty. It is used for decoding, for the
     * date text and the address lookup, and it is shared as it is when details are off.
     */
    private File mPictureFile;
    /**
     * The decoded and scaled picture shown by default, and the base the stamped copy is drawn
     * from.
     */
    private Bitmap mOriginalBitmap;
    /**
     * Built lazily the first time the checkbox is ticked and kept, so later toggles reuse it.
     * Sharing with details can only happen while the box is ticked, so by then this has been
     * built.
     */
    private Bitmap mDetailedBitmap;
    private ImageView mImageView;

    /**
     * The arguments go in a bundle so they come back if the fragment is recreated; onCreate reads
     * the path under the same "path" key.
     */
    public static Mark_Rob_PictureShareDialog getInstance(String filePath, boolean removeAds) {
        Mark_Rob_PictureShareDialog dialog = new Mark_Rob_PictureShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        bundle.putBoolean("remove_ads", removeAds);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getArguments().getString("path");
        if (!TextUtils.isEmpty(filePath)) {
            mPictureFile = new File(filePath);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_rob_dialog_picture_share, container, false);
        view.findViewById(R.id.close).setOnClickListener(new PictureShareCloseListener());
        mImageView = (ImageView) view.findViewById(R.id.image_view);
        TextView shareButton = (TextView) view.findViewById(R.id.share_button);
        final CheckBox shareDetailsCheckbox = (CheckBox) view.findViewById(R.id.share_details_checkbox);

        // Decoded again from disk each time the view is created, then passed through the scale
        // helper with 2048.
        mOriginalBitmap = Mark_Rob_BitmapUtil.scale(BitmapFactory.decodeFile(mPictureFile.getAbsolutePath()), 2048.0F);
        mImageView.setImageBitmap(mOriginalBitmap);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state at click time picks the variant, so what is shared matches
                // what the preview shows.
                sharePicture(shareDetailsCheckbox.isChecked());
            }
        });
        shareDetailsCheckbox.setOnCheckedChangeListener(new DetailToggleListener());
        return view;
    }

    private Bitmap createDetailedBitmap() {
        // Drawing goes onto a mutable ARGB_8888 copy, so mOriginalBitmap stays unstamped for when
        // the box is unticked.
        Bitmap bitmap = mOriginalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.dark_blue_transparent));
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(200);
        // A 40 pixel band across the full width at the bottom; for a 1000 px tall image it covers
        // rows 960 to 1000. The alpha of 200 set above replaces the alpha from the colour
        // resource.
        canvas.drawRect(0, mOriginalBitmap.getHeight() - 40, mOriginalBitmap.getWidth(), mOriginalBitmap.getHeight(), paint);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        // The baseline sits 10 px above the bottom, so the 30 px text falls inside the 40 px band.
        // Date and address are joined by five spaces, and the text is neither wrapped nor clipped.
        canvas.drawText(getDateText() + "     " + Mark_Rob_ExifUtil.getAddress(getActivity(), mPictureFile), 10, mOriginalBitmap.getHeight() - 10, paint);

        return bitmap;
    }

    private String getDateText() {
        // Uses the file's last-modified time, formatted with the default locale's short date and
        // time pattern.
        return SimpleDateFormat.getInstance().format(new Date(mPictureFile.lastModified()));
    }

    class PictureShareCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    class DetailToggleListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checked state chooses which of the two cached bitmaps is shown; nothing is
            // rebuilt on untick.
            if (isChecked) {
                if (mDetailedBitmap == null) {
                    mDetailedBitmap = createDetailedBitmap();
                }
                mImageView.setImageBitmap(mDetailedBitmap);
            } else {
                mImageView.setImageBitmap(mOriginalBitmap);
            }
        }
    }

    private void sharePicture(boolean shareDetailed) {
        if (shareDetailed) {
            File file = saveBitmapToFile(mDetailedBitmap);
            // On a failed write the error is shown and nothing is shared.
            if (file != null) {
                Mark_Rob_FileUtil.shareFile(getActivity(), file);
            }
        } else {
            Mark_Rob_FileUtil.shareFile(getActivity(), mPictureFile);
        }
    }

    /**
     * Writes a JPEG at quality 100 to a temp file. Returns null when no temp file could be
     * obtained, or after an IOException, whose error it shows.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File file = null;
        try {
            file = Mark_Rob_FileUtil.getTempFile(getActivity());
            if (file != null) {
                // The stream is closed even if compress or flush throws, and the IOException then
                // reaches the outer catch.
                try (FileOutputStream outStream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                }
            } else {
                Mark_Rob_DialogUtil.showError(getActivity(), "Failed to create file");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Mark_Rob_DialogUtil.showError(getActivity(), e.getMessage());
            // Reset so that a file which was created but not fully written is never returned for
            // sharing.
            file = null;
        }
        return file;
    }

}
