package mark.rob.night.camera.model;

import android.hardware.Camera;

import java.util.List;

/**
 * This class makes it a lot easier to create a setting item like resolution.
 * Holds the values that can be selected for a camera setting. The SelectListener
 * is an interface so you can call a method when a value is selected.
 */

public class Mark_Rob_SettingsItem {

    //name of setting
    private String mName;

    //values to choose one
    private List<String> mValues;

    //current selected value
    private String mSelectedValue;

    //seletect listener
    private SelectListener mSelectListener;

    //for resolutions
    private List<Camera.Size> mSizeList;
    private Camera.Size mSelectedSize;

    //for fps range
    private List<int[]> mRangeList;
    /**
     * Each fps range is an int array; this class does not check its length or contents.
     */
    private int[] mSelectedRange;

    //get and set varibales
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<String> getValues() {
        return mValues;
    }

    public void setValues(List<String> values) {
        mValues = values;
    }

    /**
     * Stored as a String but returned as Object, so callers that need a String must cast.
     */
    public Object getSelectedValue() {
        return mSelectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        mSelectedValue = selectedValue;
    }

    public SelectListener getSelectListener() {
        return mSelectListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public List<Camera.Size> getSizeList() {
        return mSizeList;
    }

    public void setSizeList(List<Camera.Size> sizeList) {
        mSizeList = sizeList;
    }

    public Camera.Size getSelectedSize() {
        return mSelectedSize;
    }

    public void setSelectedSize(Camera.Size selectedSize) {
        mSelectedSize = selectedSize;
    }

    public List<int[]> getRangeList() {
        return mRangeList;
    }

    public void setRangeList(List<int[]> rangeList) {
        mRangeList = rangeList;
    }

    //selected range of fps
    public int[] getSelectedRange() {
        return mSelectedRange;
    }

    public void setSelectedRange(int[] selectedRange) {
        this.mSelectedRange = selectedRange;
    }

    //call back listener
    public interface SelectListener {

        //one of the values was selected
        void onValueSelected(Object obj);

    }

}
