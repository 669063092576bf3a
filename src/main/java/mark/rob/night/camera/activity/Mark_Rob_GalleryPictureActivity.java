/*
 * Shows the IMG_ files of the picture folder one per page in a ViewPager, newest name first,
 * opening on the file named by the "path" extra. onCreate builds a name array and a fragment list
 * in the same order, and mIndex indexes both; the share, delete, edit and details actions all act
 * on the file at mIndex. Swipes and the arrow buttons both end in onImageSelected, which refreshes
 * the counter, the arrow visibility and the date and location text. The toolbar and details panel
 * slide away 2 seconds after first layout, come back on any touch, and hide again after 3 seconds
 * without input.
 */
package mark.rob.night.camera.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mark.rob.night.camera.adapter.Mark_Rob_ImagePagerAdapter;
import mark.rob.night.camera.dialog.Mark_Rob_PictureShareDialog;
import mark.rob.night.camera.fragment.Mark_Rob_ImageFragment;
import mark.rob.night.camera.util.Mark_Rob_ActivityUtil;
import mark.rob.night.camera.util.Mark_Rob_AnimationUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.rob.night.camera.util.Mark_Rob_ExifUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * Suppresses the new-API warning for removeOnGlobalLayoutListener, whose call is guarded by an SDK
 * check in the layout listener.
 */
@SuppressLint("NewApi")
public class Mark_Rob_GalleryPictureActivity extends AppCompatActivity{

	/**
	 * Countdown restarted on every user interaction; when it runs out the bars hide. Only the
	 * latest one may run, so the old one is cancelled first.
	 */
	private CountDownTimer mTimer;
	
	private View mToolbar;
	
	private View mDetailsLayout;
	
	private ImageView mButtonBack;

	private ImageView mButtonShare;
	
	private ImageView mLeftButton;

	private ImageView mRightButton;

	private TextView mCounterTextView;

	private ViewPager mViewPager;
	
	private Mark_Rob_ImagePagerAdapter mPagerAdapter;

	/**
	 * Position of the shown photo, valid for both mPhotoNameArray and mImageFragmentList because
	 * the fragments are built from the array after it is ordered.
	 */
	private int mIndex;
	private File mFolder;
	 /**
	  * Stays null when the folder holds no IMG_ file; the pager setup in onCreate is skipped on
	  * null.
	  */
	 List<Mark_Rob_ImageFragment> mImageFragmentList;
	/**
	 * Bare file names, not paths; every action rebuilds the File from mFolder plus a name.
	 */
	String[] mPhotoNameArray;
	private ImageView mDeleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before the layout is inflated, so the layout is shown without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.mark_rob_gallery_picture);
		// The interstitial is requested at creation so it has time to load before share is tapped;
		// the share listener shows it only if loaded.
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		getSupportActionBar().hide();
		mButtonShare = (ImageView) findViewById(R.id.share);
		mButtonBack = (ImageView) findViewById(R.id.button_back);
		mButtonBack.setOnClickListener(new GalleryPictureBackClickListener());
		mLeftButton = (ImageView) findViewById(R.id.left);
		mRightButton = (ImageView) findViewById(R.id.right);
		mDeleteButton = (ImageView) findViewById(R.id.delete);
		mCounterTextView = (TextView) findViewById(R.id.counter);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		ImageView moreButton = (ImageView) findViewById(R.id.more);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the details dialog for the file on the current page.
				Mark_Rob_DialogUtil.showPictureDetailsDialog(Mark_Rob_GalleryPictureActivity.this, new File(mFolder, mPhotoNameArray[mIndex]), true);
			}
		});
		mFolder = Mark_Rob_FileUtil.getPictureFolder(this);
		// File.list returns null when the folder is not a directory or cannot be read; that and an
		// empty folder both end in the "pictures are not found" toast.
		if(mFolder.list() != null && mFolder.list().length > 0){
			String[] fileNameArray = mFolder.list();
			if(fileNameArray != null && fileNameArray.length > 0){				
				List<String> photoNameList = new ArrayList<String>();
				for (String fileName : fileNameArray) {
					// Only names starting with "IMG_" are kept; if none match, the array is empty
					// and the "no photos" branch below runs.
					if(fileName.startsWith("IMG_")){
						photoNameList.add(fileName);
					}
				}
				mPhotoNameArray = new String[photoNameList.size()];
				for (int i =0; i < photoNameList.size(); i++) {
					mPhotoNameArray[i] = photoNameList.get(i);
				}
			}
			// Arrays.asList is a view backed by the array, so reversing it reverses
			// mPhotoNameArray in place: names IMG_a, IMG_c, IMG_b sort to a, b, c and end as c, b,
			// a.
			if(mPhotoNameArray != null && mPhotoNameArray.length != 0){
			// sort photos
			Arrays.sort(mPhotoNameArray);
			// reverse array
			Collections.reverse(Arrays.asList(mPhotoNameArray));	
			
			mImageFragmentList = new ArrayList<Mark_Rob_ImageFragment>();
			for (String path : mPhotoNameArray) {
				// One fragment per name, in the same descending order, so page i shows
				// mPhotoNameArray[i].
				mImageFragmentList.add(Mark_Rob_ImageFragment.getInstance(path));
			}
			}else{
				Toast.makeText(this, "no photos", Toast.LENGTH_SHORT).show();
				// finish only schedules the close; onCreate keeps running, and the null fragment
				// list makes it skip the pager setup.
				finish();
		}
	}else{
			Toast.makeText(this, "pictures are not found", Toast.LENGTH_SHORT).show();
			finish();
	}
		if(mImageFragmentList != null){
			mPagerAdapter = new Mark_Rob_ImagePagerAdapter(getSupportFragmentManager());
			mPagerAdapter.update(mImageFragmentList);
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.addOnPageChangeListener(new GalleryPicturePageChangeListener());
			// The extra is compared with bare names, so it must equal a file name; with no match
			// mIndex stays 0, the first name in descending order.
			String path = getIntent().getStringExtra("path");
			for (int i =0; i < mPhotoNameArray.length; i++) {
				if(mPhotoNameArray[i].equals(path)){
					mIndex = i;
				}
			}
			mViewPager.setCurrentItem(mIndex);
			// Called directly because ViewPager does not report a page change when the item is
			// already current, such as index 0 on a new pager.
			onImageSelected(mIndex);
		}
		mButtonShare.setOnClickListener(new GalleryPictureShareClickListener());
		mLeftButton.setOnClickListener(new GalleryPictureLeftClickListener());
		mRightButton.setOnClickListener(new GalleryPictureRightClickListener());
		mDeleteButton.setOnClickListener(new GalleryPictureDeleteClickListener());
		ImageView editButton = (ImageView) findViewById(R.id.edit);
		editButton.setOnClickListener(new GalleryPictureEditClickListener());
		mToolbar = findViewById(R.id.toolbar);
		mDetailsLayout = findViewById(R.id.details_layout);
		// Waits for a layout pass so the toolbar and panel have real heights before the delayed
		// hide measures them.
		mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new GalleryPictureToolbarLayoutListener());
	}
	
	private void initDate(File file) {
		TextView dateTextView = (TextView) findViewById(R.id.date);
		Date date = new Date(file.lastModified());
		// Formats the file's last-modified time with the default locale's short date and time
		// style.
		dateTextView.setText(SimpleDateFormat.getInstance().format(date));
	}

	private void initLocation(File file) {
		TextView locationTextView = (TextView) findViewById(R.id.location);
		String location = Mark_Rob_ExifUtil.getAddress(this, file);
		locationTextView.setText(location);
	}
	
	private void hideToolbar(){
		// Moving each view by its own height slides the toolbar off the top edge and the details
		// panel off the bottom.
		Mark_Rob_AnimationUtil.animateTranslateY(mToolbar, -mToolbar.getHeight());
		Mark_Rob_AnimationUtil.animateTranslateY(mDetailsLayout, mDetailsLayout.getHeight());
	}

	private void showToolbar(){
		Mark_Rob_AnimationUtil.animateTranslateY(mToolbar, 0);
		Mark_Rob_AnimationUtil.animateTranslateY(mDetailsLayout, 0);
	}
	
	/**
	 * With 5 photos, index 0 hides the left arrow, index 4 hides the right arrow, and indexes 1 to
	 * 3 show both; the date and location are then read for that file.
	 */
	private void onImageSelected(int index) {
		mIndex = index;
		updateCounter();
		if(index == 0){
			mLeftButton.setVisibility(View.GONE);
		}else{
			mLeftButton.setVisibility(View.VISIBLE);
		}
		if(mImageFragmentList != null && index == mImageFragmentList.size() - 1){
			mRightButton.setVisibility(View.GONE);
		}else{
			mRightButton.setVisibility(View.VISIBLE);
		}
		File file = new File(mFolder, mPhotoNameArray[mIndex]);
		initDate(file);
		initLocation(file);
	}

	/**
	 * Stops at the first page; setCurrentItem then fires onPageSelected, which updates mIndex, the
	 * counter and the arrows.
	 */
	private void left(){
		mIndex-- ;
		if(mIndex < 0){
			mIndex = 0;
		}
		mViewPager.setCurrentItem(mIndex);
	}
	
	/**
	 * Advances one page; the page listener then refreshes the counter and arrows. The right arrow
	 * is hidden on the last page.
	 */
	private void right(){
		mIndex++;
		if(mPhotoNameArray != null && mIndex == mPhotoNameArray.length - 1){
			mIndex = mPhotoNameArray.length - 1;
		}
		mViewPager.setCurrentItem(mIndex);
	}
	
	private void updateCounter(){
		// mIndex is zero-based, so the third of five photos reads "3 / 5".
		mCounterTextView.setText((mIndex + 1) + " / " + mPhotoNameArray.length);
	}

	/**
	 * Runs for every touch, key or trackball event on this screen, so any input brings the bars
	 * back and restarts the 3000 ms countdown; the 100 ms ticks do nothing.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if(mTimer != null){
			mTimer.cancel();
		}
		showToolbar();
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
	class GalleryPictureBackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}

	class GalleryPictureShareClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Opens the share dialog for the current file and passes on the "remove_ads" extra; if
			// the interstitial has loaded it is shown over it.
			Mark_Rob_PictureShareDialog.getInstance(new File(mFolder, mPhotoNameArray[mIndex]).getAbsolutePath(), getIntent().getBooleanExtra("remove_ads", false)).show(getFragmentManager(), "picture_share");
			if (entryInterstitialAd.isLoaded()){
				entryInterstitialAd.show();;
			}
		}	
	}

	class GalleryPictureLeftClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			left();
		}
		
	}

	class GalleryPictureRightClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			right();
		}
		
	}

	class GalleryPictureDeleteClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Deletion goes through a confirmation; the listener below closes the screen
			// afterwards.
			Mark_Rob_FileUtil.deleteWithConfirmation(Mark_Rob_GalleryPictureActivity.this, new File(mFolder, mPhotoNameArray[mIndex]), new FinishOnDeleteListener());
		}
		
		class FinishOnDeleteListener implements Mark_Rob_FileUtil.DeleteListener{

			@Override
			public void onDeleted(boolean result) {
				// Finishes whatever the result, so the pager never keeps showing the deleted file.
				finish();
			}
			
		}
		
	}
	
	class GalleryPictureEditClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Opens the editor on the current file and closes this screen, so going back from the
			// editor does not return here.
			Mark_Rob_ActivityUtil.startEditActivity(Mark_Rob_GalleryPictureActivity.this, new File(mFolder,mPhotoNameArray[mIndex]).getAbsolutePath(), getIntent().getBooleanExtra("remove_ads", false));
			finish();
		}
		
	}

	class GalleryPictureToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

		@Override
		public void onGlobalLayout() {
			Handler handler = new Handler();
			// Posts a single hide 2 seconds after the first layout, then unregisters so later
			// layout passes do not post more hides.
			handler.postDelayed(new GalleryPictureHideToolbarTask(), 2000);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ 
				mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}else{
				
				// Older platforms only have the earlier method name for removing the listener.
				mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
		
		class GalleryPictureHideToolbarTask implements Runnable{

			@Override
			public void run() {
				hideToolbar();
			}
			
		}
		
	}
	
	class GalleryPicturePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int index) {
			// Both swipes and setCurrentItem calls from the arrow buttons arrive here.
			onImageSelected(index);
		}
		
	}

	/**
	 * Created and loaded in onCreate and shown by the share listener.
	 */
	InterstitialAd entryInterstitialAd;
}
