/*
 * Shows an image picked by its "path" extra and lets the user apply a colour filter, a saturation
 * level, rotation, flip and crop, then writes the result as a JPEG. Glide loads the picture
 * asynchronously, and only when BitmapReadyTarget delivers it are the buttons and filter list
 * wired, so no edit control works before the bitmap exists. mOriginalBitmap holds the geometry
 * base, which only cropping replaces, and mEditedBitmap is that base with the chosen filter.
 * Saturation, rotation and flip are shown on the ImageView alone and are baked into the bitmap
 * only in save(). Back and the save button both lead to save(), through a dialog or the storage
 * permission check.
 */
package mark.rob.night.camera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mark.rob.night.camera.adapter.Mark_Rob_FilterAdapter;
import mark.rob.night.camera.dialog.Mark_Rob_CropDialog;
import mark.rob.night.camera.dialog.Mark_Rob_FlipDialog;
import mark.rob.night.camera.dialog.Mark_Rob_RotateDialog;
import mark.rob.night.camera.model.Mark_Rob_ImageFilter;
import mark.rob.night.camera.util.Mark_Rob_ActivityUtil;
import mark.rob.night.camera.util.Mark_Rob_BitmapUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.Mark_Rob_GlideApp;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_EditActivity extends Activity {

    /**
     * Request code matched in onRequestPermissionsResult to tell this activity's storage request
     * apart.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1;

    private ImageView mImageView;
    private SeekBar mSaturationSeekbar;

    /**
     * Base for every edit; replaced only by a crop, and every filter is reapplied to it rather
     * than stacked on a previous result.
     */
    private Bitmap mOriginalBitmap;
    /**
     * Either mOriginalBitmap itself or mOriginalBitmap with mSelectedColorFilter applied; it never
     * holds saturation, rotation or flip.
     */
    private Bitmap mEditedBitmap;
    /**
     * Remembered so a crop can reapply the same filter to the new base; null means the unfiltered
     * image.
     */
    private ColorFilter mSelectedColorFilter;

    /**
     * Geometry values chosen in the rotate and flip dialogs; all zero means save() skips the
     * rotate step.
     */
    private int mFlipX;
    private int mFlipY;
    private int mRotation;
    /**
     * Seekbar progress divided by 10, so the starting progress of 10 gives 1.0, which counts as no
     * change.
     */
    private float mSaturation = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mark_rob_mark_rob_activity_edit);
        mImageView = (ImageView) findViewById(R.id.image_view);
        // Loading is asynchronous; onResourceReady later calls onBitmapReady on success.
        Mark_Rob_GlideApp.with(this).asBitmap().load(getIntent().getStringExtra("path")).into(new BitmapReadyTarget());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant of exactly the storage permission for this request code continues to
        // save(); anything else, including an empty result, takes the else branch.
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE
                && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            save();
        } else {
            Toast.makeText(this, "storage permission needed", Toast.LENGTH_SHORT).show();
            // A refused permission closes the editor, so unsaved edits are dropped.
            finish();
        }
    }

    private void onBitmapReady(Bitmap resource) {
        // Every later edit, thumbnail and saved file starts from this scaled copy, not from the
        // loaded resource.
        mOriginalBitmap = Mark_Rob_BitmapUtil.scale(resource, 2048.0f);
        mImageView.setImageBitmap(mOriginalBitmap);
        // Both fields refer to one bitmap until a filter or crop replaces mEditedBitmap.
        mEditedBitmap = mOriginalBitmap;

        initButtons();
        initFilterList();
    }

    private void initButtons() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener());
        findViewById(R.id.save).setOnClickListener(new SaveClickListener());

        mSaturationSeekbar = (SeekBar) findViewById(R.id.saturation_seekbar);
        // Progress 10 matches mSaturation 1.0, so seekbar and field agree before any touch.
        mSaturationSeekbar.setProgress(10);
        mSaturationSeekbar.setOnSeekBarChangeListener(new SaturationSeekBarListener());

        findViewById(R.id.rotate).setOnClickListener(new RotateClickListener());
        findViewById(R.id.crop).setOnClickListener(new CropClickListener());
        findViewById(R.id.flip).setOnClickListener(new FlipClickListener());
    }

    private void initFilterList() {
        // The adapter gets a small scaled copy of the base bitmap to build its previews from.
        Mark_Rob_FilterAdapter filterAdapter = new Mark_Rob_FilterAdapter(
                this, Mark_Rob_BitmapUtil.scale(
                mOriginalBitmap, 100.0f), new FilterSelectListener());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // One row with horizontal orientation makes the filter grid a single scrolling strip.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(filterAdapter);
    }

    private void showRotateDialog() {
        Mark_Rob_DialogUtil.showRotateDialog(this, mRotation, mFlipX, mFlipY, mOriginalBitmap,
                new Mark_Rob_RotateDialog.RotateListener() {
                    @Override
                    public void onRotated(int rotation) {
                        mRotation = rotation;
                        // The preview rotates the view by the negated angle; the bitmap itself is
                        // rotated only when saving.
                        mImageView.setRotation(-mRotation);
                    }
                }, true);
    }

    private void showFlipDialog() {
        Mark_Rob_DialogUtil.showFlipDialog(this, mRotation, mFlipX, mFlipY, mOriginalBitmap,
                new Mark_Rob_FlipDialog.FlipListener() {
                    @Override
                    public void onFlipped(int flipX, int flipY) {
                        mFlipX = flipX;
                        mFlipY = flipY;
                        // The flip values are applied as rotations of the view about its X and Y
                        // axes, leaving the bitmap untouched until save.
                        mImageView.setRotationX(mFlipX);
                        mImageView.setRotationY(mFlipY);
                    }
                }, true);
    }

    private void showCropDialog() {
        Mark_Rob_DialogUtil.showCropDialog(this, mOriginalBitmap, new Mark_Rob_CropDialog.CropListener() {
            @Override
            public void onCropped(Bitmap croppedBitmap) {
                // The crop replaces the base, so filter and saturation must be rebuilt from it,
                // otherwise the preview would still show the uncropped image.
                mOriginalBitmap = croppedBitmap;
                resetColorFilterAndSaturation();
            }
        }, true);
    }

    /**
     * Rebuilds mEditedBitmap from the base and the remembered filter, then shows it with
     * saturation applied only when it is below 1.
     */
    private void resetColorFilterAndSaturation() {
        if (mSelectedColorFilter != null) {
            mEditedBitmap = Mark_Rob_BitmapUtil.applyColorEffect(mOriginalBitmap, mSelectedColorFilter);
        } else {
            mEditedBitmap = mOriginalBitmap;
        }
        if (mSaturation < 1) {
            mImageView.setImageBitmap(Mark_Rob_BitmapUtil.applySaturation(mEditedBitmap, mSaturation));
        } else {
            mImageView.setImageBitmap(mEditedBitmap);
        }
    }

    /**
     * Saves at once when storage permission is already held; otherwise the result arrives in
     * onRequestPermissionsResult, which calls save() on a grant.
     */
    private void saveWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            save();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Geometry comes first, then saturation; each step is skipped when its values are neutral, so
     * with no changes the input bitmap itself is returned. A null input is returned as null.
     */
    private Bitmap applyModificationsIfNeeded(Bitmap bitmap) {
        if (bitmap != null) {
            if (mFlipX != 0 || mFlipY != 0 || mRotation != 0) {
                bitmap = Mark_Rob_BitmapUtil.rotate(bitmap, mFlipX, mFlipY, mRotation);
            }
            if (mSaturation < 1) {
                bitmap = Mark_Rob_BitmapUtil.applySaturation(bitmap, mSaturation);
            }
        }
        return bitmap;
    }

    private void save() {
        try {
            File file = Mark_Rob_FileUtil.getOutputMediaFile(this);
            // The file written below includes rotation, flip and saturation. They go into a new
            // bitmap, so a failed save can be tried again on the unchanged edited one.
            Bitmap savedBitmap = applyModificationsIfNeeded(mEditedBitmap);
            if (savedBitmap != null && file != null) {
                // JPEG at quality 100; try-with-resources closes the stream even when compress or
                // flush throws.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }
                Mark_Rob_FileUtil.sendMediaCreatedBroadcast(this, file);
                // The next screen gets the absolute path of the new file and the "remove_ads" flag
                // passed on from this activity's intent.
                Mark_Rob_ActivityUtil.startEditedPictureActivity(this, file.getAbsolutePath(),
                        getIntent().getBooleanExtra("remove_ads", false));
                Toast.makeText(this, "SAVED", Toast.LENGTH_SHORT).show();
                // The editor finishes only on success; on failure it stays open with an error
                // dialog so the user can try again.
                finish();
            } else {
                Mark_Rob_DialogUtil.showError(Mark_Rob_EditActivity.this, "Failed to create file");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Mark_Rob_DialogUtil.showError(this, e.getMessage());
        }
    }

    /**
     * Left button leaves without saving, right button goes through the permission check to save().
     */
    private void showSaveDialog() {
        Mark_Rob_DialogUtil.showSaveImageDialog(this, new Mark_Rob_DialogUtil.ButtonListener() {
            @Override
            public void onLeftButtonClicked() {
                finish();
            }

            @Override
            public void onRightButtonClicked() {
                saveWithPermissionCheck();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    class FilterSelectListener implements Mark_Rob_FilterAdapter.SelectListener {
        @Override
        public void onSelected(Mark_Rob_ImageFilter imageFilter) {
            // A new filter resets saturation to neutral on both the seekbar and the field, so the
            // old level is not kept.
            mSaturationSeekbar.setProgress(10);
            mSaturation = 1.0f;
            // A filter with no ColorFilter is the entry for the original image and clears the
            // remembered filter.
            if (imageFilter.getColorFilter() != null) {
                mSelectedColorFilter = imageFilter.getColorFilter();
                mEditedBitmap = Mark_Rob_BitmapUtil.applyColorEffect(mOriginalBitmap, imageFilter.getColorFilter());
                mImageView.setImageBitmap(mEditedBitmap);
            } else { //original image
                mSelectedColorFilter = null;
                mEditedBitmap = mOriginalBitmap;
                mImageView.setImageBitmap(mEditedBitmap);
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showSaveDialog();
        }
    }

    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            saveWithPermissionCheck();
        }
    }

    class SaturationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Read only when the drag ends, so intermediate positions never trigger the costly
            // bitmap rebuild; for example progress 5 gives 0.5.
            mSaturation = seekBar.getProgress() / 10.0f;
            mImageView.setImageBitmap(
                    Mark_Rob_BitmapUtil.applySaturation(mEditedBitmap, mSaturation));
        }
    }

    class RotateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showRotateDialog();
        }
    }

    class CropClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showCropDialog();
        }
    }

    class FlipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showFlipDialog();
        }
    }

    class FilterCreatorStoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.filtercreator"));
            startActivity(intent);
        }
    }

    /**
     * Receives the decoded bitmap from Glide; a null resource shows an error and leaves the edit
     * controls unwired.
     */
    class BitmapReadyTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (resource != null) {
                onBitmapReady(resource);
            } else {
                Mark_Rob_DialogUtil.showError(
                        Mark_Rob_EditActivity.this, "image not found");
            }
        }
    }


}
