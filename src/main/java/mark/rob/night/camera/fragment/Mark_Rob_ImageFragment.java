package mark.rob.night.camera.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.Mark_Rob_GlideApp;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * This fragment displays a picture in an ImageView. It loads the picture using Glide.
 */

public class Mark_Rob_ImageFragment extends Fragment {

    private ImageView mImageView;
    private File mFolder;

    /**
     * The picture name is resolved against the picture folder in showImage, so this holds a name
     * within that folder, not a full path.
     */
    private String mPicturePath;

    public void setPicturePath(String picturePath) {
        mPicturePath = picturePath;
    }


    //get a new instance of this class and return it
    public static Mark_Rob_ImageFragment getInstance(String path) {

        Mark_Rob_ImageFragment fragment = new Mark_Rob_ImageFragment();

        //set the pictures path
        fragment.setPicturePath(path);

        return fragment;
    }


    //inflate the view and get the imageview
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mark_rob_fragment_image, container, false);

        //get the image view
        mImageView = view.findViewById(R.id.image_view);
        //listener for global layout changes
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageViewLayoutListener());

        return view;
    }


    /**
     * Show the pictures in the image view by getting the bitmap
     * with glide
     */
    private void showImage() {

        // With no picture name, or before the view exists, nothing is loaded and the image view
        // stays empty.
        if (!TextUtils.isEmpty(mPicturePath) && mImageView != null) {

            File pictureFile = new File(mFolder, mPicturePath);

            // A missing file is skipped silently, leaving the image view blank.
            if (pictureFile.exists()) {

                Mark_Rob_GlideApp.with(this).asBitmap().load(pictureFile).into(mImageView);

            }

        }


    }

    /**
     * removeOnGlobalLayoutListener needs API 16; the SDK check below keeps older devices on the
     * deprecated call.
     */
    @SuppressLint("NewApi")
    class ImageViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            //change width of image view based on height
            // The image view's parent must be a RelativeLayout, or this cast throws
            // ClassCastException.
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();

            // Makes the view square from its measured height, e.g. a height of 600 gives 600 x
            // 600.
            relativeParams.width = mImageView.getHeight();

            mImageView.setLayoutParams(relativeParams);


            //remove listener
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Setting layout params triggers another layout pass, so the listener is removed
                // here to keep this from running again.
                mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }


            //get the folder where pictures are stored
            mFolder = Mark_Rob_FileUtil.getPictureFolder(getActivity());

            //show pictures
            showImage();

        }
    }


}
