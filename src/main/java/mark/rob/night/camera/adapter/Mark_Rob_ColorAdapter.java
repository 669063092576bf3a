/*
 * Shows a row of colour swatches, drawing positions 0 to 6 with the drawables scale_0 to scale_6
 * and taking the item count from the colour controller singleton. One position is marked as
 * selected by showing its selected_background view. mSelected starts at 0, so the first swatch is
 * marked until changed. A tap moves the mark and passes the position to the SelectListener, while
 * setSelectedPosition moves it from outside without calling the listener.
 */
package mark.rob.night.camera.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mark.rob.night.camera.controller.Mark_Rob_ColorController;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_ColorAdapter extends RecyclerView.Adapter<Mark_Rob_ColorAdapter.ColorViewHolder> {

    private SelectListener mSelectListener;
    private int mSelected;
    private Context mContext;

    public Mark_Rob_ColorAdapter(Context context, SelectListener selectListener) {
        this.mContext = context;
        this.mSelectListener = selectListener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mark_rob_color_item, parent, false));
    }

    public void setSelectedPosition(int position) {
        mSelected = position;
        // Every row is rebound because the previous position is not kept here, so the old mark has
        // to be cleared along with drawing the new one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Only positions 0 to 6 are matched, each setting a fresh drawable as the swatch
        // background.
        switch (position) {
            case 0:
                holder.color.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.scale_0));
                break;
            case 1:
                holder.color.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.scale_1));
                break;
            case 2:
                holder.color.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.scale_2));
                break;
            case 3:
                holder.color.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.scale_3));
                break;
            case 4:
                holder.color.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.scale_4));
                break;
            case 5:
                holder.color.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.scale_5));
                break;
            case 6:
                holder.color.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.scale_6));
                break;
        }

        // Both branches are needed because holders are recycled: a view that showed the mark for
        // one position must hide it when bound to another.
        if (position == mSelected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return Mark_Rob_ColorController.getInstance(mContext).getSize();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        View color, selected, itemView;

        ColorViewHolder(View v) {
            super(v);
            selected = v.findViewById(R.id.selected_background);
            color = v.findViewById(R.id.color);
            itemView = v;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = ColorViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The old index is saved before overwriting so both rows are rebound; with
                        // mSelected at 2 and a tap on 5, rows 5 and 2 redraw and only 5 shows the
                        // mark.
                        int prevPos = mSelected;
                        mSelected = position;
                        notifyItemChanged(mSelected);
                        notifyItemChanged(prevPos);
                        if (mSelectListener != null) {
                            mSelectListener.onSelected(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped position; a null listener is skipped, so the adapter also works without
     * one.
     */
    public interface SelectListener {

        void onSelected(int position);
    }
}
