/*
 * Lists the files of the app's picture folder in a three-column grid, newest first, and supports
 * opening an item or selecting several to delete or share. getPhotoFileList builds the order from
 * file modification times and is rerun on resume and after a delete, so the grid follows changes
 * made elsewhere. The adapter reports taps through GalleryItemSelectListener; starting a selection
 * turns the title into a count and shows the delete and share buttons, and leaving selection mode
 * restores the title and hides them. An empty or unreadable folder closes the activity straight
 * away.
 */
package mark.rob.night.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mark.rob.night.camera.adapter.Mark_Rob_GalleryAdapter;
import mark.rob.night.camera.util.Mark_Rob_ActivityUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_GalleryActivity extends Activity {

    /**
     * Intent key named "path", the same key Mark_Rob_EditActivity reads for its image.
     */
    public static final String EXTRA_PATH = "path";

    private Mark_Rob_GalleryAdapter mGalleryAdapter;

    //left side
    private ImageView mButtonBack;

    //contextual action bar start
    private TextView mTitleTextView;
    private ImageView mDeleteButton;
    private ImageView mShareButton;
    //contextual action bar end

    private RecyclerView mRecyclerView;

    private File mFolder;
    private String mPhotoPath;
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mark_rob_gallery);

        //AD
        AdView banAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest =new AdRequest.Builder()
               .build();
        banAdView.loadAd(adRequest);

        //left side
        mButtonBack = (ImageView) findViewById(R.id.button_back);

        //contextual action bar start
        mShareButton = (ImageView) findViewById(R.id.share);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mDeleteButton = (ImageView) findViewById(R.id.delete);
        //contextual action bar end


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns, the same count that is passed to the adapter in initAdapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        mFolder = Mark_Rob_FileUtil.getPictureFolder(this);
        // With no files the adapter is never created and the activity finishes, so onResume checks
        // for a null adapter.
        if (mFolder.list() != null && mFolder.list().length > 0) {
            initAdapter();
        } else {
            Toast.makeText(this, "pictures are not found", Toast.LENGTH_SHORT).show();
            finish();
        }
        initClicks();
    }

    private void initAdapter() {
        mGalleryAdapter = new Mark_Rob_GalleryAdapter(this,
                3, getPhotoFileList(),
                new GalleryItemSelectListener());
        mRecyclerView.setAdapter(mGalleryAdapter);
    }

    /**
     * Refreshes the list so files added or removed while another screen was open show up, and
     * always starts outside selection mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mGalleryAdapter != null) {
            mGalleryAdapter.updateData(getPhotoFileList());
            mGalleryAdapter.setSelectMode(false);
        }
        setSelectMode(false);
    }

    private void showToolbarButtons() {
        mDeleteButton.setVisibility(View.VISIBLE);
        mShareButton.setVisibility(View.VISIBLE);
    }

    private void hideToolbarButtons() {
        mDeleteButton.setVisibility(View.INVISIBLE);
        mShareButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the files newest first. Names sharing a timestamp come from getPhotoNames in
     * descending order and end up ascending after the final reverse: for "a.jpg" and "b.jpg" with
     * equal times, the list is [b, a] before the reverse and [a, b] after it.
     */
    private List<File> getPhotoFileList() {
        List<File> photoFileList = new ArrayList<>();
        // Photos are ordered by last-modified time. Files with the same timestamp share one key
        // and all stay in its list, in the order they were put.
        TreeMap<Date, List<File>> orderedList = new TreeMap<>();
        String[] photoNameArray = getPhotoNames();
        if(photoNameArray != null) {
            for (String photoName : photoNameArray) {
                File file = new File(mFolder, photoName);
                Date modified = new Date(file.lastModified());
                if (!orderedList.containsKey(modified)) {
                    orderedList.put(modified, new ArrayList<File>());
                }
                orderedList.get(modified).add(file);
            }
        }
        // TreeMap iterates dates in ascending order, so this loop yields oldest first and needs
        // the reverse below.
        for (Map.Entry<Date, List<File>> entry : orderedList.entrySet()) {
            photoFileList.addAll(entry.getValue());
        }
        Collections.reverse(photoFileList);
        return photoFileList;
    }

    /**
     * Returns the folder's names sorted descending; an empty or null listing shows a toast,
     * finishes the activity and is returned unchanged, which getPhotoFileList turns into an empty
     * list.
     */
    private String[] getPhotoNames() {
        String[] photoNameArray = mFolder.list();
        if (photoNameArray == null || photoNameArray.length == 0) {
            Toast.makeText(this, "no photos", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Sorting then reversing gives names in descending order. The list from Arrays.asList
            // writes through to the array, so the array itself is reversed. Because the map
            // reorders by time, this order only orders the files that share a timestamp.
            Arrays.sort(photoNameArray);
            Collections.reverse(Arrays.asList(photoNameArray));
        }
        return photoNameArray;
    }

    private void initClicks() {
        //left side
        mButtonBack.setOnClickListener(new BackClickListener());

        //contextual action bar start
        mDeleteButton.setOnClickListener(new DeleteClickListener());
        mShareButton.setOnClickListener(new ShareClickListener());
        //contextual action bar end

    }

    /**
     * Entering selection mode only sets the title; the delete and share buttons appear later, in
     * onSelected, once at least one item is selected.
     */
    private void setSelectMode(boolean isSelectMode){
        if(isSelectMode){
            mTitleTextView.setText(getString(R.string.select_pictures));
        }else{
            mTitleTextView.setText(getString(R.string.title_gallery));
            hideToolbarButtons();
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode Back clears the selection instead of leaving the screen.
        if (mGalleryAdapter.isSelectMode()) {
            mGalleryAdapter.setSelectMode(false);
            setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Mark_Rob_FileUtil.deleteWithConfirmation(Mark_Rob_GalleryActivity.this,
                    mGalleryAdapter.getSelectedFiles(),
                    new DeleteFinishedListener());
        }

        /**
         * Runs whether or not the delete succeeded, reloading the list from disk and leaving
         * selection mode either way.
         */
        class DeleteFinishedListener implements Mark_Rob_FileUtil.DeleteListener {
            @Override
            public void onDeleted(boolean success) {
                if (mGalleryAdapter != null) {
                    mGalleryAdapter.updateData(getPhotoFileList());
                    mGalleryAdapter.setSelectMode(false);
                }
                setSelectMode(false);
            }
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Mark_Rob_FileUtil.shareFiles(Mark_Rob_GalleryActivity.this, mGalleryAdapter.getSelectedFiles());
        }
    }

    class GalleryItemSelectListener implements Mark_Rob_GalleryAdapter.SelectListener {
        @Override
        public void onSelectStarted() {
            setSelectMode(true);
        }

        @Override
        public void onPictureOpened(File file) {
            // Pictures are opened by file name alone, while videos below are opened by absolute
            // path; both pass on the "remove_ads" flag.
            Mark_Rob_ActivityUtil.startGalleryPictureActivity(Mark_Rob_GalleryActivity.this, file.getName(),
                    getIntent().getBooleanExtra("remove_ads",false));
        }

        @Override
        public void onVideoOpened(File file) {
            Mark_Rob_ActivityUtil.startGalleryVideoActivity(Mark_Rob_GalleryActivity.this, file.getAbsolutePath(),
                    getIntent().getBooleanExtra("remove_ads",false));
        }

        @Override
        public void onSelected(int position) {
            // The title shows the current selection count; a count of zero keeps selection mode
            // but hides the delete and share buttons.
            int selectedPicturesCount = mGalleryAdapter.getSelectedFiles().size();
            if (selectedPicturesCount > 0) {
                mTitleTextView.setText(getString(R.string.selected_lbl) + " " + selectedPicturesCount);
                showToolbarButtons();
            } else {
                mTitleTextView.setText(getString(R.string.select_pictures));
                hideToolbarButtons();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
