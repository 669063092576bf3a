/*
 * Holds the state of one toggleable button: an icon, a label, on and off values, a selected flag
 * and a listener told about changes. Instances come from the public all-arguments constructor or
 * from the nested Builder. The Builder's chained setters collect values, and build passes the
 * Builder to a private constructor that copies them. toggleSelection flips the flag and then
 * notifies the listener, so the listener always sees the new state.
 */
package mark.rob.night.camera.model;

/**
 * This class holds a button's icon, label, on and off icons and whether it is selected.
 * There is a listener that gets called when the selection is toggled. Builder design pattern.
 *
 */

public class Mark_Rob_ButtonItem {

    private int mIcon;
    private String mLabel;

    private int mOn;
    private int mOff;

    /**
     * toggleSelection calls this directly, so it has to be set before any toggle.
     */
    private ButtonListener mButtonListener;

    //if the button has been selected
    private boolean mSelected;

    //get and set variables
    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public int getmOn() {
        return mOn;
    }

    public void setmOn(int mOn) {
        this.mOn = mOn;
    }

    public int getmOff() {
        return mOff;
    }

    public void setmOff(int mOff) {
        this.mOff = mOff;
    }

    public Mark_Rob_ButtonItem.ButtonListener getmButtonListener() {
        return mButtonListener;
    }

    public void setmButtonListener(Mark_Rob_ButtonItem.ButtonListener mButtonListener) {
        this.mButtonListener = mButtonListener;
    }

    public boolean ismSelected() {
        return mSelected;
    }

    public void setmSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }


    //button selected listeners
    public interface ButtonListener {

        //called when a button is selected
        void onButtonSelected(boolean selected);
    }


    //defualt constructor
    public Mark_Rob_ButtonItem(int icon, String label, int on, int off, boolean selected, ButtonListener listener) {

        this.mIcon = icon;
        this.mLabel = label;
        this.mOn = on;
        this.mOff = off;
        this.mSelected = selected;
        this.mButtonListener = listener;


    }

    //Builder constructor
    private Mark_Rob_ButtonItem(Builder builder) {
        // Copies each Builder field; anything never set on the Builder keeps Java defaults: 0 for
        // the ints, null for label and listener, false for selected.
        setmIcon(builder.mIcon);
        this.mLabel = builder.mLabel;
        this.mOn = builder.mOn;
        this.mOff = builder.mOff;
        this.mButtonListener = builder.mButtonListener;
        this.mSelected = builder.mSelected;
    }

    public void toggleSelection() {
        // The flag flips before the listener runs, so an item that was unselected reports true.
        this.mSelected = !mSelected;
        mButtonListener.onButtonSelected(mSelected);
    }

    //Builder
    public static final class Builder {
        /**
         * These start at Java defaults, so build succeeds even when some setters are never called.
         */
        private int mIcon;
        private String mLabel;
        private int mOn;
        private int mOff;
        private ButtonListener mButtonListener;
        private boolean mSelected;

        public Builder() {
        }

        /**
         * Each setter returns this so calls chain, for example new
         * Builder().mIcon(icon).mLabel(label).build().
         */
        public Builder mIcon(int val) {
            mIcon = val;
            return this;
        }

        public Builder mLabel(String val) {
            mLabel = val;
            return this;
        }

        public Builder mOn(int val) {
            mOn = val;
            return this;
        }

        public Builder mOff(int val) {
            mOff = val;
            return this;
        }

        public Builder mButtonListener(ButtonListener val) {
            mButtonListener = val;
            return this;
        }

        public Builder mSelected(boolean val) {
            mSelected = val;
            return this;
        }

        public Mark_Rob_ButtonItem build() {
            // Each call makes a new item, so one Builder can produce several items with the same
            // values.
            return new Mark_Rob_ButtonItem(this);
        }
    }
}
