/*
 * Shows a bitmap with a square crop frame over it that the user drags with one finger or resizes
 * with two, then cuts the framed region out. startCropping stores the bitmap, resets state and
 * requests layout. The next onMeasure then scales the bitmap to fit, sizes the view to the scaled
 * bitmap and centres a square half the shorter side. onTouch changes mRect through moveRect and
 * scaleRect, and onDraw paints the bitmap, the frame and a translucent cover outside it. crop
 * scales a bitmap the same way and cuts out mRect. A bitmap must be set before the first draw.
 */
package mark.rob.night.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_CropView extends View implements View.OnTouchListener
{
    private Paint mRectPaint, mDashesPaint, mCoverPaint;
    /**
     * Crop frame in view pixels, which are also pixels of the scaled bitmap because the view takes
     * that bitmap's size.
     */
    private RectF mRect;
    /**
     * mX and mY hold the last one-finger position, mX_0 and mX_1 the last left and right finger x,
     * and mY_0 and mY_1 the last top and bottom finger y.
     */
    private float mStrokeWidth, mX, mY, mX_0, mY_0, mX_1, mY_1;
    /**
     * Reused by contains so that touch handling allocates nothing.
     */
    private RectF mRectWithFrame;
    /**
     * When both flags are set, scaling takes precedence in ACTION_MOVE.
     */
    private boolean mIsMoving;
    private boolean mIsScaling;
    private Bitmap mBitmap;
    /**
     * Zero means not yet set up; onMeasure runs its one-time setup only while either is zero.
     */
    private int mWidth, mHeight;

    public Mark_Rob_CropView(Context context)
    {
        super(context);
        init();
    }

    public Mark_Rob_CropView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public Mark_Rob_CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Mark_Rob_CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor and from startCropping; it recreates the paints, empties the
     * frame and zeroes the size so that setup runs again.
     */
    private void init()
    {
        mWidth = 0;
        mHeight = 0;

        setOnTouchListener(this);
        // The dash and gap lengths are twice the stroke; at an xdpi of 320, 4 dp is 8 px, giving
        // 16 px dashes and 16 px gaps.
        mStrokeWidth = dpToPx(4);
        mRectPaint = new Paint();
        mRectPaint.setColor(ContextCompat.getColor(getContext(), R.color.dark_blue));
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(mStrokeWidth);

        mDashesPaint = new Paint();
        mDashesPaint.setColor(ContextCompat.getColor(getContext(), R.color.text));
        mDashesPaint.setStyle(Paint.Style.STROKE);
        mDashesPaint.setPathEffect(new DashPathEffect(new float[]{(2 * mStrokeWidth), (2 * mStrokeWidth)}, 0));
        mDashesPaint.setStrokeWidth(mStrokeWidth);

        mCoverPaint = new Paint();
        mCoverPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_transparent));
        // setAlpha replaces the colour's alpha, so the cover is about 52% opaque (133/255)
        // whatever alpha white_transparent has.
        mCoverPaint.setAlpha(133);
        mCoverPaint.setStyle(Paint.Style.FILL);

        mRect = new RectF();
        mRectWithFrame = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // mBitmap must be non-null here, so startCropping has to run before the view first draws.
        canvas.drawBitmap(mBitmap, 0, 0, null);

        // The frame is drawn solid first and then dashed on top, which gives alternating colours
        // along the edge.
        canvas.drawRect(mRect, mRectPaint);
        canvas.drawRect(mRect, mDashesPaint);

        //draw the cover of the cropping rectangle
        canvas.drawRect(0, 0, getWidth(), getHeight(), mRectPaint);
        // Four bands cover everything outside the frame: full-width strips above and below, and
        // two side strips between them. Each band is offset by half a stroke so it meets the
        // frame's outer edge.
        canvas.drawRect(0, 0, getWidth(), mRect.top - mStrokeWidth / 2, mCoverPaint);
        canvas.drawRect(0, mRect.top - mStrokeWidth / 2, mRect.left - mStrokeWidth / 2, mRect.bottom + mStrokeWidth / 2, mCoverPaint);
        canvas.drawRect(mRect.right + mStrokeWidth / 2, mRect.top - mStrokeWidth / 2, getWidth(), mRect.bottom + mStrokeWidth / 2, mCoverPaint);
        canvas.drawRect(0, mRect.bottom + mStrokeWidth / 2, getWidth(), getHeight(), mCoverPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs once per bitmap; later measure passes keep the current size and frame.
        if (mWidth == 0 || mHeight == 0)
        {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (mWidth > 0 && mHeight > 0)
            {
                // The bitmap must be scaled first, because alignLayout takes the view size from
                // the scaled bitmap.
                scaleBitmap();
                alignLayout();
                setMeasuredDimension(mWidth, mHeight);
                float cropSize = 0f;
                if (mWidth < mHeight)
                {
                    // Uses integer division; a 1080x1440 view gives a crop size of 540, left 270
                    // and top 450.
                    cropSize = mWidth / 2;
                }
                else
                {
                    cropSize = mHeight / 2;
                }
                mRect.left = (mWidth - cropSize) / 2;
                mRect.right = mRect.left + cropSize;
                mRect.top = (mHeight - cropSize) / 2;
                mRect.bottom = mRect.top + cropSize;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action)
        {
            case (MotionEvent.ACTION_DOWN):
                // A drag starts only when the finger lands inside the frame or within one stroke
                // width of it.
                if (contains(event.getX(), event.getY()))
                {
                    mX = event.getX();
                    mY = event.getY();
                    mIsMoving = true;
                }
                Log.d("MotionEvent***", "ACTION_DOWN");
                break;
            case (MotionEvent.ACTION_MOVE):
                if (mIsScaling)
                {
                    scaleRect(event);
                }
                else if (mIsMoving)
                {
                    moveRect(event);
                }
                // Redraws on every move, even when no mode is active.
                invalidate();
                Log.d("MotionEvent***", "ACTION_MOVE");
                break;
            case (MotionEvent.ACTION_UP):
                // Only ACTION_UP ends the modes; after a pointer is lifted, scaleRect does nothing
                // because fewer than two pointers remain.
                mIsScaling = false;
                mIsMoving = false;
                Log.d("MotionEvent***", "ACTION_UP");
                break;
            case (MotionEvent.ACTION_POINTER_DOWN):
                // Sorts the first two pointers so that (x0,y0) is the top-left corner; scaling
                // starts only when both corners touch the frame.
                if (event.getPointerCount() > 1)
                {
                    float x0, x1, y0, y1;
                    if (event.getX(0) <= event.getX(1))
                    {
                        x0 = event.getX(0);
                        x1 = event.getX(1);
                    }
                    else
                    {
                        x0 = event.getX(1);
                        x1 = event.getX(0);
                    }
                    if (event.getY(0) <= event.getY(1))
                    {
                        y0 = event.getY(0);
                        y1 = event.getY(1);
                    }
                    else
                    {
                        y0 = event.getY(1);
                        y1 = event.getY(0);
                    }
                    if (contains(x0, y0) && contains(x1, y1))
                    {
                        mX_0 = x0;
                        mX_1 = x1;
                        mY_0 = y0;
                        mY_1 = y1;
                        mIsScaling = true;
                    }
                }
                Log.d("MotionEvent***", "ACTION_POINTER_DOWN");
                break;
            case (MotionEvent.ACTION_POINTER_UP):
                Log.d("MotionEvent***", "ACTION_POINTER_UP");
                break;
        }
        return true;
    }

    private boolean contains(float x, float y)
    {
        // Grows the frame by a full stroke width on each side so the touch target is a little
        // larger than the drawn edge.
        mRectWithFrame.left = mRect.left - mStrokeWidth;
        mRectWithFrame.top = mRect.top - mStrokeWidth;
        mRectWithFrame.right = mRect.right + mStrokeWidth;
        mRectWithFrame.bottom = mRect.bottom + mStrokeWidth;
        return mRectWithFrame.contains(x, y);
    }

    private void moveRect(MotionEvent event)
    {
        // Moves by the change since the last event with no bounds check, so the frame can leave
        // the view; crop clamps it afterwards.
        float diffX = event.getX() - mX;
        float diffY = event.getY() - mY;
        mRect.left = mRect.left + diffX;
        mRect.right = mRect.right + diffX;
        mRect.top = mRect.top + diffY;
        mRect.bottom = mRect.bottom + diffY;
        mX = event.getX();
        mY = event.getY();
    }

    private void scaleRect(MotionEvent event)
    {
        if (event.getPointerCount() > 1)
        {
            float x0, x1, y0, y1;
            if (event.getX(0) <= event.getX(1))
            {
                x0 = event.getX(0);
                x1 = event.getX(1);
            }
            else
            {
                x0 = event.getX(1);
                x1 = event.getX(0);
            }
            if (event.getY(0) <= event.getY(1))
            {
                y0 = event.getY(0);
                y1 = event.getY(1);
            }
            else
            {
                y0 = event.getY(1);
                y1 = event.getY(0);
            }
            // The pointers are re-sorted on every event, so the left edge follows the leftmost
            // finger; spreading both fingers 20 px outward widens the frame by 40 px.
            float diffX_0 = x0 - mX_0;
            float diffX_1 = x1 - mX_1;
            float diffY_0 = y0 - mY_0;
            float diffY_1 = y1 - mY_1;

            mRect.left = mRect.left + diffX_0;
            mRect.right = mRect.right + diffX_1;
            mRect.top = mRect.top + diffY_0;
            mRect.bottom = mRect.bottom + diffY_1;

            mX_0 = x0;
            mX_1 = x1;
            mY_0 = y0;
            mY_1 = y1;
        }
    }

    /**
     * Returns the live frame object, so changes made by the caller alter the view's frame.
     */
    public RectF getRect()
    {
        return mRect;
    }

    public void startCropping(Bitmap bitmap)
    {
        mBitmap = bitmap;
        // init zeroes mWidth and mHeight, which makes the requested layout pass redo the setup for
        // this bitmap.
        init();
        // A view already laid out measures again, so the new bitmap is scaled and framed.
        requestLayout();
    }

    private void alignLayout()
    {
        // The view adopts the scaled bitmap's size, so view and bitmap coordinates match one to
        // one.
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();
        getLayoutParams().height = mHeight;
        getLayoutParams().width = mWidth;
        invalidate();
    }

    /**
     * mBitmap already fits the view, so the scale inside works out to 1 and the frame cuts it
     * directly.
     */
    public Bitmap crop()
    {
        return crop(mBitmap);
    }

    /**
     * Any bitmap, such as a full-size original, is first fitted to the view's size so the frame
     * coordinates apply; 4000x3000 into 1000x750 scales by 0.25.
     */
    public Bitmap crop(Bitmap bitmap)
    {
        bitmap = scaleBitmap(bitmap);

        // Clamped to the view bounds, the start to the bitmap's last pixel. Width and height are at
        // least 1 because createBitmap rejects zero sizes.
        int x1 = mRect.left < 0 ? 0 : (int) Math.min(mRect.left, bitmap.getWidth() - 1);
        int y1 = mRect.top < 0 ? 0 : (int) Math.min(mRect.top, bitmap.getHeight() - 1);
        int x2 = mRect.right > getWidth() ? getWidth() : (int) mRect.right;
        int y2 = mRect.bottom > getHeight() ? getHeight() : (int) mRect.bottom;
        int width = x2 - x1 <= 0 ? 1 : x2 - x1;
        int height = y2 - y1 <= 0 ? 1 : y2 - y1;
        return Bitmap.createBitmap(bitmap, x1, y1, width, height);
    }

    /**
     * The smaller ratio fits the whole bitmap inside mWidth x mHeight and keeps its aspect ratio.
     * On OutOfMemoryError the unscaled input is returned.
     */
    private Bitmap scaleBitmap(Bitmap bitmap)
    {
        float scaleX = (float) mWidth / (float) bitmap.getWidth();
        float scaleY = (float) mHeight / (float) bitmap.getHeight();
        float scale = Math.min(scaleX, scaleY);

        try
        {
            bitmap = Bitmap
                    .createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                            Math.round(bitmap.getHeight() * scale), false);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void scaleBitmap()
    {
        mBitmap = scaleBitmap(mBitmap);
    }

    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Scales by physical xdpi over the 160-dpi baseline rather than by the display's density
        // factor; at an xdpi of 480, 4 dp gives 12 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
