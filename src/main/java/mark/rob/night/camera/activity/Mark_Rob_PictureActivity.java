/*
 * Shows the single picture at the "path" extra, loading it with Glide, with edit, delete, share,
 * details and an optional gallery button. The date and location text are filled once in onCreate.
 * The toolbar and details panel auto-hide as in the gallery pager: 2 seconds after first layout,
 * back on any touch, hidden again after 3 seconds without input. Edit and gallery each start
 * another screen and close this one.
 */
package mark.rob.night.camera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mark.rob.night.camera.dialog.Mark_Rob_PictureShareDialog;
import mark.rob.night.camera.util.Mark_Rob_ActivityUtil;
import mark.rob.night.camera.util.Mark_Rob_AnimationUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.rob.night.camera.util.Mark_Rob_ExifUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

@SuppressLint("NewApi")
public class Mark_Rob_PictureActivity extends Activity{
	/**
	 * Countdown restarted by each user interaction; cancelled before a new one starts and in
	 * onDestroy.
	 */
	private CountDownTimer mTimer;	
	private View mToolbar;
	private View mDetailsLayout;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_rob_picture);
		// The boolean is read under the key "true"; when it is set, the gallery button is hidden.
		boolean isEdited = getIntent().getBooleanExtra("true", false);
		final String path = getIntent().getStringExtra("path");
		final File file = new File(path);
		ImageView editButton = (ImageView) findViewById(R.id.edit);
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the "remove_ads" extra on to the editor and closes this screen, so back
				// from the editor skips it.
				Mark_Rob_ActivityUtil.startEditActivity(Mark_Rob_PictureActivity.this, path, getIntent().getBooleanExtra("remove_ads", false));
				finish();
			}
		});
		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new PictureBackClickListener());
		ImageView deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Mark_Rob_FileUtil.deleteWithConfirmation(Mark_Rob_PictureActivity.this, file,
						new Mark_Rob_FileUtil.DeleteListener() {
							@Override
							public void onDeleted(boolean result) {
								// Closes whatever the delete result reports.
								finish();
							}
						});
			}
		});
		ImageView shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the raw path and the "remove_ads" flag to the share dialog.
				Mark_Rob_PictureShareDialog.getInstance(path, getIntent().getBooleanExtra("remove_ads", false)).show(getFragmentManager(), "picture_share");
			}
		});
		ImageView imageView = (ImageView) findViewById(R.id.image);
		// Glide is skipped for an empty path, but the File above is built either way.
		if(!TextUtils.isEmpty(path)){
			Glide.with(this).asBitmap().load(path).into(imageView);
		}
		ImageView galleryButton = (ImageView) findViewById(R.id.gallery);
		if(isEdited){
			galleryButton.setVisibility(View.GONE);
		}else{
			galleryButton.setVisibility(View.VISIBLE);
			// The click listener is attached only when the button is visible.
			galleryButton.setOnClickListener(new PictureGalleryClickListener());
		}
		ImageView moreButton = (ImageView) findViewById(R.id.more);
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the gallery pager, the third argument here is the "remove_ads" extra
				// rather than a fixed true.
				Mark_Rob_DialogUtil.showPictureDetailsDialog(Mark_Rob_PictureActivity.this, file,			
						getIntent().getBooleanExtra("remove_ads", false));
			}
		});
		mToolbar = findViewById(R.id.toolbar);
		mDetailsLayout = findViewById(R.id.details_layout);
		// Delays the hide until the toolbar has been laid out, so its height is known.
		mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new PictureToolbarLayoutListener());
		// Date and location are read once, since this screen never changes its file.
		initDate(file);
		initLocation(file);
	}
	

	
	private void initDate(File file) {
		TextView dateTextView = (TextView) findViewById(R.id.date);
		Date date = new Date(file.lastModified());
		dateTextView.setText(SimpleDateFormat.getInstance().format(date));
	}

	private void initLocation(File file) {
		TextView locationTextView = (TextView) findViewById(R.id.location);

		String location = Mark_Rob_ExifUtil.getAddress(this, file);
		locationTextView.setText(location);
	}
	
	
	
	private void hideToolbar(){
		// Each view moves by its own height, taking the toolbar off the top and the details panel
		// off the bottom.
		Mark_Rob_AnimationUtil.animateTranslateY(mToolbar, -mToolbar.getHeight());
		Mark_Rob_AnimationUtil.animateTranslateY(mDetailsLayout, mDetailsLayout.getHeight());
	}

	private void showToolbar(){
		Mark_Rob_AnimationUtil.animateTranslateY(mToolbar, 0);
		Mark_Rob_AnimationUtil.animateTranslateY(mDetailsLayout, 0);
	}
	

	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if(mTimer != null){
			mTimer.cancel();
		}
		showToolbar();
		// A 3000 ms countdown whose ticks are ignored; only onFinish matters.
		mTimer = new CountDownTimer(3000, 100) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				hideToolbar();
			}
		};
		mTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending hide would keep the finished screen alive and animate its detached views.
		if(mTimer != null){
			mTimer.cancel();
		}
	}
	class PictureBackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}

	class PictureGalleryClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Opens the gallery with the "remove_ads" extra and closes this screen.
			Mark_Rob_ActivityUtil.startGalleryActivity(Mark_Rob_PictureActivity.this, getIntent().getBooleanExtra("remove_ads", false));
			finish();
		}
		
	}

	class PictureToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

		@Override
		public void onGlobalLayout() {
			Handler handler = new Handler();
			// Posts one hide after 2000 ms, then removes itself so later layout passes do not post
			// more.
			handler.postDelayed(new PictureHideToolbarTask(), 2000);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ 
				mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}else{
				
				mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
		
		class PictureHideToolbarTask implements Runnable{

			@Override
			public void run() {
				hideToolbar();
			}
			
		}
		
	}
	
}
