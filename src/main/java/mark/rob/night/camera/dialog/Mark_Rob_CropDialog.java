/*
 * Lets the user crop a bitmap handed to getInstance. The bitmap is passed to a crop view. Done
 * dismisses and hands the crop view's result to the listener, while close only dismisses. The
 * bitmap and listener live in plain fields, not in saved state, so onActivityCreated closes any
 * instance that has no bitmap.
 */
package mark.rob.night.camera.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mark.rob.night.camera.view.Mark_Rob_CropView;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_CropDialog extends Mark_Rob_BaseDialog {
	
	private Bitmap mOriginalBitmap;
	private CropListener mCropListener;
	private Mark_Rob_CropView mCropView;
	
	public void setCropListener(CropListener cropListener) {
		mCropListener = cropListener;
	}

	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.mOriginalBitmap = originalBitmap;
	}

	/**
	 * The bitmap and listener are set straight on the new instance; nothing is put in an arguments
	 * bundle.
	 */
	public static Mark_Rob_CropDialog getInstance(Bitmap originalBitmap, final CropListener cropListener, final boolean removeAds) {
		Mark_Rob_CropDialog dialog = new Mark_Rob_CropDialog();
		dialog.setCropListener(cropListener);
        dialog.setOriginalBitmap(originalBitmap);
		
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_rob_dialog_crop, container, false);

        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new CropDialogCloseListener());

        ImageView done = (ImageView) view.findViewById(R.id.done);
        done.setOnClickListener(new CropDialogDoneListener());

        mCropView = (Mark_Rob_CropView) view.findViewById(R.id.crop_view);
        // Cropping starts only when a bitmap was set; otherwise the view stays empty until
        // onActivityCreated dismisses.
        if(mOriginalBitmap != null) {
            mCropView.startCropping(mOriginalBitmap);
        }

        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A dialog recreated by the system has no bitmap and no listener: it closes before it is
		// shown, and the user opens the crop again.
		if(mOriginalBitmap == null) {
			dismiss();
		}
	}
	
	public interface CropListener {
		void onCropped(Bitmap bitmap);
	}

	class CropDialogCloseListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
		}
		
	}

	class CropDialogDoneListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismissal is requested first; crop() is then called on the crop view held in
			// mCropView since onCreateView.
			dismiss();
			if(mCropListener != null) {
				mCropListener.onCropped(mCropView.crop());
			}
		}
		
	}
}
