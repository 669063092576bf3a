/*
 * Lists key and value text pairs from the given list of detail items, one row each. The first row
 * gets a 10 dp top margin, converted to pixels once in the constructor, and every other row gets a
 * zero margin.
 */
package mark.rob.night.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mark.rob.night.camera.model.Mark_Rob_DetailItem;
import mark.rob.night.camera.util.Mark_Rob_ScreenUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_DetailAdapter extends RecyclerView.Adapter<Mark_Rob_DetailAdapter.DetailViewHolder> {

    private List<Mark_Rob_DetailItem> mDetailItemList;
    private int mTopMaring;

    public Mark_Rob_DetailAdapter(Context context, List<Mark_Rob_DetailItem> detailItemList) {
        this.mDetailItemList = detailItemList;
        mTopMaring = Mark_Rob_ScreenUtil.dpToPx(context, 10);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_rob_item_camera_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // The margin is set in both branches because a recycled row that was first may be rebound
        // at another position and would otherwise keep the gap.
        if (position == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin = mTopMaring;
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }
        Mark_Rob_DetailItem detailItem = mDetailItemList.get(position);
        holder.key.setText(detailItem.getKey());
        holder.value.setText(detailItem.getValue());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than throwing.
        return mDetailItemList == null ? 0 : mDetailItemList.size();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView key, value;

        DetailViewHolder(View v) {
            super(v);
            key = (TextView) v.findViewById(R.id.key);
            value = (TextView) v.findViewById(R.id.value);
        }
    }
}
