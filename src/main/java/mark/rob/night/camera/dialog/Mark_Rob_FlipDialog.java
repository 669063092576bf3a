/*
 * Previews a bitmap with the rotation and flips handed to getInstance, applied as view rotations
 * rather than by changing the bitmap. The horizontal and vertical buttons switch the X or Y
 * rotation between 0 and 180 degrees, which mirrors the preview. Done dismisses and reports the
 * current flip angles to the listener; close discards them. Only the two angles leave the dialog,
 * and an instance recreated without its bitmap closes at once.
 */
package mark.rob.night.camera.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_FlipDialog extends Mark_Rob_BaseDialog {
	
	private Bitmap mOriginalBitmap;
	private FlipListener mFlipListener;
	/**
	 * Degrees of rotation about the X axis; the buttons only switch between 0 and 180, so any
	 * other value passed in is left unchanged.
	 */
	private int mFlipX;
	private int mFlipY;
	/**
	 * Applied negated to the preview and never reported back through the listener.
	 */
	private int mRotation;
	
	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.mOriginalBitmap = originalBitmap;
	}

	public void setFlipListener(FlipListener flipListener) {
		this.mFlipListener = flipListener;
	}

	public void setRotation(int rotation) {
		mRotation = rotation;
	}

	public int getFlipX() {
		return mFlipX;
	}

	public void setFlipX(int flipX) {
		this.mFlipX = flipX;
	}

	public int getFlipY() {
		return mFlipY;
	}

	public void setFlipY(int flipY) {
		this.mFlipY = flipY;
	}

	public static Mark_Rob_FlipDialog getInstance(int rotation, int flipX, int flipY, Bitmap originalBitmap, FlipListener flipListener, boolean removeAds) {
		Mark_Rob_FlipDialog dialog = new Mark_Rob_FlipDialog();
		dialog.setOriginalBitmap(originalBitmap);
		dialog.setFlipListener(flipListener);
		dialog.setRotation(rotation);
		dialog.setFlipX(flipX);
		dialog.setFlipY(flipY);
		
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mark_rob_dialog_flip, container, false);
		
		ImageView close = (ImageView) view.findViewById(R.id.close);
		close.setOnClickListener(new FlipDialogCloseListener());

		ImageView done = (ImageView) view.findViewById(R.id.done);
		done.setOnClickListener(new FlipDialogDoneListener());

		final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
		imageView.setImageBitmap(mOriginalBitmap);
		// The rotation is negated, so a value of 90 turns the preview -90 degrees.
		imageView.setRotation(-mRotation);
		// Rotating 180 degrees about the Y axis mirrors the image left to right; X rotation below
		// mirrors it top to bottom.
		imageView.setRotationY(mFlipY);
		imageView.setRotationX(mFlipX);

		ImageView horizontal = (ImageView) view.findViewById(R.id.horizontal);
		horizontal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 0 becomes 180 and 180 becomes 0; a starting value such as 90 matches neither
				// branch and stays as it is.
				if(mFlipX == 0) {
					mFlipX = 180;
				} else if(mFlipX == 180) {
					mFlipX = 0;
				}
				
				imageView.setRotationX(mFlipX);
			}
		});

		ImageView vertical = (ImageView) view.findViewById(R.id.vertical);
		vertical.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(mFlipY == 0) {
					mFlipY = 180;
				} else if(mFlipY == 180) {
					mFlipY = 0;
				}

				imageView.setRotationY(mFlipY);
			}
		});

        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A dialog recreated by the system has no bitmap and no listener: it closes before it is
		// shown, as the crop dialog does.
		if(mOriginalBitmap == null) {
			dismiss();
		}
	}
	
	public interface FlipListener {
		void onFlipped(int flipX, int flipY);
	}

	class FlipDialogCloseListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
		}
		
	}

	class FlipDialogDoneListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The listener gets the angles as they stand now, which equal the ones passed to
			// getInstance if no button was pressed.
			dismiss();
			if(mFlipListener != null) {
				mFlipListener.onFlipped(mFlipX, mFlipY);
			}
		}
		
	}
}
