/*
 * Places four gradient-filled views along the edges of a RelativeLayout and slides them in or out
 * to form a colored border around the screen. The constructor reads the saved frame size, color
 * and on/off state from preferences, converts the size to pixels from the screen width, adds the
 * views off-screen and then shows or hides them. showFrames and hideFrames animate the views
 * between their off-screen and on-screen positions. updateFrameSize and updateColor re-apply size
 * or gradient in place, keeping the current on/off state. The screen width and height are static
 * fields, so all instances share them.
 */
package mark.rob.night.camera.controller;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.rob.night.camera.util.Mark_Rob_AnimationUtil;
import mark.rob.night.camera.util.Mark_Rob_ScreenUtil;
import mark.rob.night.camerad.constants.Mark_Rob_FrameSize;

public class Mark_Rob_FrameManager {
    private Mark_Rob_FrameManager mInstance;
    private View mTopFrame;
    private View mBottomFrame;
    private View mLeftFrame;
    private View mRightFrame;
    /**
     * Frame thickness in pixels: the height of the top and bottom views and the width of the left
     * and right views.
     */
    private int mFrameSizeInPx;
    /**
     * True while the frames are shown; it makes showFrames and hideFrames act only when the state
     * actually changes.
     */
    private boolean mIsFramesOn;
    /**
     * Stays false until the constructor has added the views and set their color, so showFrames and
     * hideFrames do nothing before then.
     */
    private boolean mInited;
    private static int mScreenHeight;
    private static int mScreenWidth;

    private Mark_Rob_FrameManager() {

    }

    /**
     * The frame size is computed before the screen width is assigned below, so getFrameSizeInPixel
     * reads the width itself when the static field is still 0, and otherwise uses the width left
     * by an earlier instance.
     */
    public Mark_Rob_FrameManager(Activity activity, RelativeLayout layout) {
        //getting frame size
        mFrameSizeInPx = getFrameSizeInPixel(activity, Mark_Rob_PreferencesHelper.getInstance(activity).getFrameSize());

        //getting the screen dimensions
        mScreenWidth = Mark_Rob_ScreenUtil.getScreenWidth(activity);
        mScreenHeight = Mark_Rob_ScreenUtil.getScreenHeight(activity);
        if (mFrameSizeInPx == -1) {
            mFrameSizeInPx = mScreenWidth / 10;
            Mark_Rob_PreferencesHelper.getInstance(activity).saveFrameSize(mFrameSizeInPx);
        }
        //initializing the top frame
        mTopFrame = new View(activity);
        mTopFrame.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mFrameSizeInPx));
        mTopFrame.setX(0);
        // Starts just above the top edge, fully hidden; a size of 108 puts it at y = -108.
        mTopFrame.setY(-mFrameSizeInPx);
        layout.addView(mTopFrame);
        //initializing the bottom frame
        mBottomFrame = new View(activity);
        mBottomFrame.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mFrameSizeInPx));
        mBottomFrame.setX(0);
        // Starts just below the bottom edge; the left and right frames likewise start just outside
        // their edges.
        mBottomFrame.setY(mScreenHeight);
        layout.addView(mBottomFrame);

        //initializing the left frame
        mLeftFrame = new View(activity);
        RelativeLayout.LayoutParams leftFrameLayoutParams = new RelativeLayout.LayoutParams(mFrameSizeInPx, mScreenHeight);
        mLeftFrame.setLayoutParams(leftFrameLayoutParams);
        mLeftFrame.setX(-mFrameSizeInPx);
        mLeftFrame.setY(0);
        layout.addView(mLeftFrame);

        //initializing the right frame
        mRightFrame = new View(activity);
        RelativeLayout.LayoutParams rightFrameLayoutParams = new RelativeLayout.LayoutParams(mFrameSizeInPx, mScreenHeight);
        rightFrameLayoutParams.width = mFrameSizeInPx;
        leftFrameLayoutParams.height = mScreenHeight;
        mRightFrame.setLayoutParams(rightFrameLayoutParams);
        mRightFrame.setX(mScreenWidth);
        mRightFrame.setY(0);
        layout.addView(mRightFrame);

        //setting up the frame color
        int colorPosition = Mark_Rob_PreferencesHelper.getInstance(activity).getColor();
        // The saved position indexes the color controller directly, so a value outside 0 to 6
        // throws here.
        updateColor(Mark_Rob_ColorController.getInstance(activity).getColor(colorPosition));
        // Set only now, after the views exist and have a color. Because mIsFramesOn starts false,
        // the hideFrames branch below does nothing and the frames stay at their off-screen start
        // positions.
        mInited = true;

        //showing or hiding the frames according to the saved preference
        if (Mark_Rob_PreferencesHelper.getInstance(activity).isFrameOn()) {
            showFrames();
        } else {
            hideFrames();
        }
    }

    private int getFrameSizeInPixel(Activity activity, int frameSize) {
        // Measures the width only when no instance has stored it yet.
        if (mScreenWidth == 0) {
            mScreenWidth = Mark_Rob_ScreenUtil.getScreenWidth(activity);
        }

        int size = 0;
        // SMALL gives width/10, MEDIUM width/5 and LARGE width/3; on a 1080 px width that is
        // 108, 216 and 360. Any other value falls back to width/10.
        switch (frameSize) {
            // SMALL gives width/10, MEDIUM width/5 and LARGE width/3.
            case Mark_Rob_FrameSize.SMALL:
                size = mScreenWidth / 10;
                break;
            case Mark_Rob_FrameSize.MEDIUM:
                size = mScreenWidth / 5;
                break;
            case Mark_Rob_FrameSize.LARGE:
                size = mScreenWidth / 3;
                break;
            default:
                size = mScreenWidth / 10;
                break;
        }

        return size;
    }

    /**
     * Slides each frame so that its full thickness sits inside the screen; with a height of 1920
     * and a size of 108, the bottom frame moves to y = 1812.
     */
    public void showFrames() {
        if (mInited && !mIsFramesOn) {
            Mark_Rob_AnimationUtil.animateTranslateY(mTopFrame, 0);
            Mark_Rob_AnimationUtil.animateTranslateY(mBottomFrame, mScreenHeight - mFrameSizeInPx);
            Mark_Rob_AnimationUtil.animateTranslateX(mLeftFrame, 0);
            Mark_Rob_AnimationUtil.animateTranslateX(mRightFrame, mScreenWidth - mFrameSizeInPx);
            mIsFramesOn = true;
        }
    }

    /**
     * Moves each frame back to the off-screen position the constructor gave it.
     */
    public void hideFrames() {
        if (mInited && mIsFramesOn) {
            Mark_Rob_AnimationUtil.animateTranslateY(mTopFrame, -mFrameSizeInPx);
            Mark_Rob_AnimationUtil.animateTranslateY(mBottomFrame, mScreenHeight);
            Mark_Rob_AnimationUtil.animateTranslateX(mLeftFrame, -mFrameSizeInPx);
            Mark_Rob_AnimationUtil.animateTranslateX(mRightFrame, mScreenWidth);
            mIsFramesOn = false;
        }
    }

    /**
     * Builds a new GradientDrawable for each view on every call. Only the backgrounds change;
     * position and on/off state are untouched. The four views must already exist, which holds once
     * the constructor has run.
     */
    public void updateColor(int color) {
        // each frame fades from the color at the screen edge to transparent
        mTopFrame.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, 0}));
        mBottomFrame.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, 0}));
        mLeftFrame.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, 0}));
        mRightFrame.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{color, 0}));
    }

    public boolean isFramesOn() {
        return mIsFramesOn;
    }

    /**
     * Re-reads the size preference and places each frame at once, without animation, at the shown
     * or hidden position matching mIsFramesOn. It reuses the stored screen dimensions rather than
     * measuring them again.
     */
    public void updateFrameSize(Activity activity) {
        //getting frame size
        mFrameSizeInPx = getFrameSizeInPixel(activity, Mark_Rob_PreferencesHelper.getInstance(activity).getFrameSize());
        //updating the top frame
        mTopFrame.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mFrameSizeInPx));
        mTopFrame.setX(0);
        if (mIsFramesOn) {
            mTopFrame.setY(0);
        } else {
            mTopFrame.setY(-mFrameSizeInPx);
        }
        //updating the bottom frame
        mBottomFrame.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mFrameSizeInPx));
        mBottomFrame.setX(0);
        if (mIsFramesOn) {
            mBottomFrame.setY(mScreenHeight - mFrameSizeInPx);
        } else {
            mBottomFrame.setY(mScreenHeight);
        }
        //updating the left frame
        mLeftFrame.setLayoutParams(new RelativeLayout.LayoutParams(mFrameSizeInPx, mScreenHeight));
        if (mIsFramesOn) {
            mLeftFrame.setX(0);
        } else {
            mLeftFrame.setX(-mFrameSizeInPx);
        }
        mLeftFrame.setY(0);
        //updating the right frame
        mRightFrame.setLayoutParams(new RelativeLayout.LayoutParams(mFrameSizeInPx, mScreenHeight));
        if (mIsFramesOn) {
            mRightFrame.setX(mScreenWidth - mFrameSizeInPx);
        } else {
            mRightFrame.setX(mScreenWidth);
        }
        mRightFrame.setY(0);
    }
}
