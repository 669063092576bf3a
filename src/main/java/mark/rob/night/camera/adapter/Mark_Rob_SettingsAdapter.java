/*
 * Binds camera setting items into rows, each with a label and a spinner of choices. For each row,
 * onBindViewHolder picks one of three kinds of choices from the item: plain strings, camera
 * picture sizes labelled with their aspect ratio, or frame-rate ranges shown as text. It
 * preselects the item's current choice, then attaches a listener. That listener writes a new
 * choice back into the item and reports it through the item's own select listener, but only when
 * it differs from the stored one. gcd supplies the reduced ratio for the size labels.
 */
package mark.rob.night.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mark.rob.night.camera.model.Mark_Rob_SettingsItem;
import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.rob.night.camera.util.Mark_Rob_ScreenUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * Mark_Rob_SettingsAdapter is a RecyclerView.Adapter for showing camera settings to the user.
 */

public class Mark_Rob_SettingsAdapter extends RecyclerView.Adapter<Mark_Rob_SettingsAdapter.SettingsViewHolder> {

    /**
     * Mark_Rob_SettingsItem list.
     */
    private List<Mark_Rob_SettingsItem> mSettingsItemList;
    private int mSelected;
    /**
     * Top margin, of the first item.
     */
    private int mTopMaring;

    /**
     * Use this constructor to create a new Mark_Rob_SettingsAdapter with a settingsItemList.
     *
     * @param context          context.
     * @param settingsItemList settings items.
     */
    public Mark_Rob_SettingsAdapter(Context context, List<Mark_Rob_SettingsItem> settingsItemList) {
        mSettingsItemList = settingsItemList;
        // The first row's top margin, converted from 10 dp to pixels once at construction.
        mTopMaring = Mark_Rob_ScreenUtil.dpToPx(context, 10);
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingsViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_rob_settings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {
        // Holders are recycled, so the margin is set on every bind; otherwise a holder that once
        // showed row 0 would carry that margin into a later row.
        if (position == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin = mTopMaring;
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }

        final Mark_Rob_SettingsItem settingsItem = mSettingsItemList.get(position);
        holder.text.setText(settingsItem.getName());

        // Only the first non-null of value list, size list and range list is used, checked in that
        // order; an item with none of them gets only its label bound.
        if (settingsItem.getValues() != null) {
            // The strings are shown as they are, so a spinner position is also an index into
            // getValues().
            holder.spinner.setAdapter(new ArrayAdapter<>(holder.spinner.getContext(), R.layout.mark_rob_spinner_item, settingsItem.getValues()));

            // select item
            for (int i = 0; i < settingsItem.getValues().size(); i++) {
                // The loop does not stop at a match, so a value listed twice selects the later
                // index; with no match, setSelection is not called.
                if (settingsItem.getValues().get(i).equals(settingsItem.getSelectedValue())) {
                    holder.spinner.setSelection(i);
                }
            }

            // When the spinner reports a selection, including the preselected one, the equality
            // check keeps an unchanged value from reaching the item's listener.
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A position maps straight into the value list; after any selection the
                    // spinner's first child, the shown text, is recolored white.
                    String value = settingsItem.getValues().get(position);
                    if (!settingsItem.getSelectedValue().equals(value)) {
                        settingsItem.setSelectedValue(value);
                        settingsItem.getSelectListener().onValueSelected(value);
                    }
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#ffffff"));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else if (settingsItem.getSizeList() != null) {
            List<String> sizeStringList = new ArrayList<>();

            // Each label puts height first; for 1080 by 1920, gcd gives 120, so the label reads
            // 1080x1920 (9:16).
            for (Camera.Size size : settingsItem.getSizeList()) {
                long gcd = gcd(size.height, size.width);
                sizeStringList.add(size.height + "x" + size.width + " (" + (size.height / gcd) + ":" + (size.width / gcd) + ")");
            }
            holder.spinner.setAdapter(new ArrayAdapter<>(holder.spinner.getContext(), R.layout.mark_rob_spinner_item, sizeStringList));

            // select item
            for (int i = 0; i < settingsItem.getSizeList().size(); i++) {
                // Camera.Size.equals compares width and height, so a different object with the
                // same dimensions still matches.
                if (settingsItem.getSizeList().get(i).equals(settingsItem.getSelectedSize())) {
                    holder.spinner.setSelection(i);
                }
            }

            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Camera.Size selectedSize = settingsItem.getSizeList().get(position);
                    // Sizes are compared by width and height, so choosing the same dimensions
                    // again sends nothing to the listener.
                    if (selectedSize.width != settingsItem.getSelectedSize().width || selectedSize.height != settingsItem.getSelectedSize().height) {
                        settingsItem.setSelectedSize(selectedSize);
                        settingsItem.getSelectListener().onValueSelected(selectedSize);
                    }
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#ffffff"));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else if (settingsItem.getRangeList() != null) {
            List<String> rangeStringList = new ArrayList<>();
            for (int i = 0; i < settingsItem.getRangeList().size(); i++) {
                // List order is kept, so each spinner position lines up with the same index in
                // getRangeList().
                rangeStringList.add(Mark_Rob_CameraUtil.getFpsRangeAsString(settingsItem.getRangeList().get(i)));
            }
            holder.spinner.setAdapter(new ArrayAdapter<>(holder.spinner.getContext(), R.layout.mark_rob_spinner_item, rangeStringList));

            // select item
            for (int i = 0; i < settingsItem.getRangeList().size(); i++) {
                // Arrays compare by reference, so ranges are matched on their two entries one by
                // one.
                if (settingsItem.getRangeList().get(i)[0] == settingsItem.getSelectedRange()[0] &&
                        settingsItem.getRangeList().get(i)[1] == settingsItem.getSelectedRange()[1]) {
                    holder.spinner.setSelection(i);
                }
            }

            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int[] selectedRange = settingsItem.getRangeList().get(position);
                    if (selectedRange[0] != settingsItem.getSelectedRange()[0] || selectedRange[1] != settingsItem.getSelectedRange()[1]) {
                        settingsItem.setSelectedRange(selectedRange);
                        settingsItem.getSelectListener().onValueSelected(selectedRange);
                    }
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#ffffff"));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Find the greatest common divisor between a and b,
     * used for showing the aspect ratio of a display size.
     *
     * @param a a.
     * @param b b.
     *
     * @return gcd (a, b), the greatest common divisor of a and b.
     */
    private static long gcd(long a, long b) {
        // Euclid's method: each pass turns (a, b) into (b, a mod b) until b is 0, leaving the
        // divisor in a; gcd(1080, 1920) goes through (1920, 1080), (1080, 840), (840, 240), (240,
        // 120), (120, 0) and returns 120.
        while (b > 0) {
            long temp = b;
            b = a % b; // % is remainder
            a = temp;
        }
        return a;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mSettingsItemList == null ? 0 : mSettingsItemList.size();
    }

    /**
     * SettingsViewHolder.
     */
    static class SettingsViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        Spinner spinner;

        View itemView;

        /**
         * Finds the label and spinner once per inflated row so each bind reuses them.
         */
        SettingsViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.text);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            this.itemView = itemView;
        }
    }
}
