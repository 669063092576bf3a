package mark.rob.night.camera.model;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Simple class that holds the color matrix that creates a filter
 * and the name of the filter.
 */

public class Mark_Rob_ImageFilter {

    //color matrix
    private ColorMatrix mColorMatrix;
    //filter name
    private String mName;

    //get and set varibales
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Stores the given matrix without copying it; getColorFilter reads whatever it holds at call
     * time.
     */
    public void setColorMatrix(ColorMatrix colorMatrix) {
        mColorMatrix = colorMatrix;
    }

    public ColorMatrix getColorMatrix() {
        return mColorMatrix;
    }


    //default constructor
    public Mark_Rob_ImageFilter(String name, ColorMatrix colorMatrix) {
        this.mName = name;
        this.mColorMatrix = colorMatrix;
    }

    //create a color filter from the color matrix
    public ColorMatrixColorFilter getColorFilter() {

        ColorMatrixColorFilter colorFilter = null;

        if (mColorMatrix != null) {
            colorFilter = new ColorMatrixColorFilter(mColorMatrix);
        }

        return colorFilter;
    }
}
