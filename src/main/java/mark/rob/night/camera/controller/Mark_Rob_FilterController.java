/*
 * Builds a fixed, ordered list of named color filters once, inside a lazily created synchronized
 * singleton, and exposes the list by position. Each entry pairs a display name with a ColorMatrix.
 * The first entry has a null matrix. The createFilter overloads differ only in how the matrix is
 * built: passed in directly, set from a saturation, set from per-channel scales, or a saturation
 * followed by a scale. A filter's position is fixed by the order of calls in the constructor.
 */
package mark.rob.night.camera.controller;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;

import java.util.ArrayList;
import java.util.List;

import mark.rob.night.camera.model.Mark_Rob_ImageFilter;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_FilterController {
    private static Mark_Rob_FilterController mInstance;
    private List<Mark_Rob_ImageFilter> mImageFilterList = new ArrayList<>();


    public static synchronized Mark_Rob_FilterController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Mark_Rob_FilterController(context);
        }
        return mInstance;
    }

    private Mark_Rob_FilterController(Context context) {
        // Position 0 carries a null matrix, so code applying a filter must treat null as no
        // filter.
        createFilter(context.getString(R.string.none));
        createFilter(context.getString(R.string.gray), 0.0F);
        // Saturation 0 first turns the pixel gray, then the scale keeps red and green and cuts
        // blue to 80%; a gray value of 100 becomes (100, 100, 80), a warm tint.
        createFilter(context.getString(R.string.sepia), 0.0F, 1F, 1F, 0.8F, 1F);
        createFilter(context.getString(R.string.binary), getBinaryColorMatrix());
        createFilter(context.getString(R.string.invert), getInvertColorMatrix());
        // In each numeric name the three digits match the red, green and blue scales passed, with
        // 1 for 1.0, 8 for 0.8 and 6 for 0.6; here only blue drops to 0.8.
        createFilter("118", 1F, 1F, 0.8F, 1F);
        createFilter("116", 1F, 1F, 0.6F, 1F);
        createFilter("188", 1F, 0.8F, 0.8F, 1F);
        createFilter("166", 1F, 0.6F, 0.6F, 1F);
        createFilter("181", 1F, 0.8F, 1F, 1F);
        createFilter("161", 1F, 0.6F, 1F, 1F);
        createFilter("881", 0.8F, 0.8F, 1F, 1F);
        createFilter("661", 0.6F, 0.6F, 1F, 1F);
        createFilter("811", 0.8F, 1F, 1F, 1F);
        createFilter("611", 0.6F, 1F, 1F, 1F);
        createFilter("818", 0.8F, 1F, 0.8F, 1F);
        createFilter("616", 0.6F, 1F, 0.6F, 1F);
    }

    /**
     * Returns the live list rather than a copy, so changes by a caller alter every later getFilter
     * and getSize result.
     */
    public List<Mark_Rob_ImageFilter> getFilterList() {
        return mImageFilterList;
    }

    /**
     * A position outside 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public Mark_Rob_ImageFilter getFilter(int postion) {
        return mImageFilterList.get(postion);
    }

    public int getSize() {
        return mImageFilterList.size();
    }

    private void createFilter(String name) {
        mImageFilterList.add(new Mark_Rob_ImageFilter(name, null));
    }

    private void createFilter(String name, ColorMatrix colorMatrix) {
        mImageFilterList.add(new Mark_Rob_ImageFilter(name, colorMatrix));
    }

    private void createFilter(String name, float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        mImageFilterList.add(new Mark_Rob_ImageFilter(name, colorMatrix));
    }

    private void createFilter(String name, float r, float g, float b, float a) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(r, g, b, a);
        mImageFilterList.add(new Mark_Rob_ImageFilter(name, colorMatrix));
    }

    private void createFilter(String name, float saturation, float r, float g, float b, float a) {
        ColorMatrix saturationColorMatrix = new ColorMatrix();
        saturationColorMatrix.setSaturation(saturation);
        ColorMatrix scaleColorMatrix = new ColorMatrix();
        scaleColorMatrix.setScale(r, g, b, a);
        // postConcat applies the scale after the saturation step, so the channels are scaled after
        // the colors have been reduced.
        saturationColorMatrix.postConcat(scaleColorMatrix);
        mImageFilterList.add(new Mark_Rob_ImageFilter(name, saturationColorMatrix));
    }

    private ColorMatrix getBinaryColorMatrix() {
        float m = 255f;
        float t = -255 * 128f;
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        // After graying, each channel becomes 255*c + alpha - 32640; with alpha 255 that equals
        // 255*(c - 127), so c = 128 gives 255 and c = 127 gives 0 once clamped, splitting pixels
        // into black or white at 128.
        ColorMatrix threshold = new ColorMatrix(new float[]{
                m, 0, 0, 1, t,
                0, m, 0, 1, t,
                0, 0, m, 1, t,
                0, 0, 0, 1, 0
        });
        cm.postConcat(threshold);
        return cm;
    }

    private ColorMatrix getInvertColorMatrix() {
        // Each channel becomes 255 - c while alpha is kept; for example 200 becomes 55 and 0
        // becomes 255.
        float[] colorMatrix_Negative = {
                -1.0f, 0, 0, 0, 255.0f,
                0, -1.0f, 0, 0, 255.0f,
                0, 0, -1.0f, 0, 255.0f,
                0, 0, 0, 1.0f, 0
        };
        return new ColorMatrix(colorMatrix_Negative);
    }

    private LightingColorFilter getColorFilter(int color) {
        return new LightingColorFilter(color, 0);
    }
}
