/*
 * Loads seven color resources once into an array held by a lazily created, synchronized singleton
 * and hands them out by position. The frame manager reads its saved color position through this
 * class.
 */
package mark.rob.night.camera.controller;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_ColorController {
    private static Mark_Rob_ColorController mInstance;
    private int[] mColorArray = new int[7];

    /**
     * The Context from the first call fills the array; on later calls the context is ignored and
     * the existing instance is returned.
     */
    public static synchronized Mark_Rob_ColorController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Mark_Rob_ColorController(context);
        }
        return mInstance;
    }

    private Mark_Rob_ColorController(Context context) {
        mColorArray[0] = ContextCompat.getColor(context, R.color.scale_0);
        mColorArray[1] = ContextCompat.getColor(context, R.color.scale_1);
        mColorArray[2] = ContextCompat.getColor(context, R.color.scale_2);
        mColorArray[3] = ContextCompat.getColor(context, R.color.scale_3);
        mColorArray[4] = ContextCompat.getColor(context, R.color.scale_4);
        mColorArray[5] = ContextCompat.getColor(context, R.color.scale_5);
        mColorArray[6] = ContextCompat.getColor(context, R.color.scale_6);
    }

    /**
     * No range check: a position outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public int getColor(int postion) {
        return mColorArray[postion];
    }

    /**
     * Returns the internal array itself, so writes by a caller change what every later getColor
     * returns.
     */
    public int[] getColorArray() {
        return mColorArray;
    }

    public int getSize() {
        return (mColorArray == null ? 0 : mColorArray.length);
    }
}
