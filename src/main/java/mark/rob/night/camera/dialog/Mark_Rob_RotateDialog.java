/*
 * Previews a bitmap at a given rotation and flip, and lets the user step the rotation by 10
 * degrees before reporting it back. getInstance passes everything through setters rather than an
 * arguments bundle, so it lives only in this instance's fields. onCreateView applies those fields
 * to the image view and wires the buttons. Only the done button reports, through RotateListener,
 * the rotation as changed by the steps; the flip values are shown but not returned.
 */
package mark.rob.night.camera.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_RotateDialog extends Mark_Rob_BaseDialog {

    private Bitmap mOriginalBitmap;
    /**
     * Kept with the opposite sign to the view rotation: the view gets -mRotation, so a value of 30
     * is drawn turned 30 degrees counter-clockwise.
     */
    private int mRotation;
    private int mFlipX;
    private int mFlipY;
    private RotateListener mRotateListener;

    public void setOriginalBitmap(Bitmap originalBitmap) {
        mOriginalBitmap = originalBitmap;
    }

    public void setRotateListener(RotateListener rotateListener) {
        mRotateListener = rotateListener;
    }

    public void setRotation(int rotation) {
        this.mRotation = rotation;
    }

    public void setFlipX(int flipX) {
        this.mFlipX = flipX;
    }

    public void setFlipY(int flipY) {
        this.mFlipY = flipY;
    }

    public static Mark_Rob_RotateDialog getInstance(final int rotation, final int flipX, final int flipY, final Bitmap bitmap, final RotateListener rotateListener, boolean removeAds) {
        Mark_Rob_RotateDialog dialog = new Mark_Rob_RotateDialog();
        dialog.setOriginalBitmap(bitmap);
        dialog.setRotateListener(rotateListener);
        dialog.setRotation(rotation);
        dialog.setFlipX(flipX);
        dialog.setFlipY(flipY);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_rob_dialog_rotate, container, false);
        ImageView closeImageView = (ImageView) view.findViewById(R.id.close);
        ImageView doneImageView = (ImageView) view.findViewById(R.id.done);
        closeImageView.setOnClickListener(new RotateCloseListener());
        doneImageView.setOnClickListener(new RotateDoneListener());
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setImageBitmap(mOriginalBitmap);
        imageView.setRotation(-mRotation);
        // The flip values are used directly as degrees about each axis, so 180 shows the image
        // mirrored and 0 leaves it as it is.
        imageView.setRotationY(mFlipY);
        imageView.setRotationX(mFlipX);
        ImageView rotateLeftImageView = (ImageView) view.findViewById(R.id.rotate_left);
        rotateLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left adds 10, e.g. 0 becomes 10, which the view shows as -10, a turn
                // counter-clockwise; right below does the reverse.
                mRotation += 10;
                imageView.setRotation(-mRotation);
            }
        });
        ImageView rotateRightImageView = (ImageView) view.findViewById(R.id.rotate_right);
        rotateRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRotation -= 10;
                imageView.setRotation(-mRotation);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog recreated by the system has no bitmap and no listener: it closes before it is
        // shown, as the crop dialog does.
        if (mOriginalBitmap == null) {
            dismiss();
        }
    }

    class RotateCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    class RotateDoneListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dismisses first, then reports the accumulated rotation; closing through the close
            // button reports nothing.
            dismiss();
            if (mRotateListener != null) {
                mRotateListener.onRotated(mRotation);
            }
        }
    }

    /**
     * Called only from the done button, with the rotation in the same sign convention as
     * mRotation.
     */
    public interface RotateListener {
        public void onRotated(int rotation);
    }

}
