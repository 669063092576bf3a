/*
 * Shows one preview per filter held by the filter controller singleton, each made from the
 * thumbnail bitmap given to the constructor. On bind, a filter with a colour filter gets a new
 * bitmap with the thumbnail drawn through that filter, and one without shows the thumbnail
 * unchanged. The selected position starts at 0. A tap moves the selection, rebinds the old and new
 * rows and hands the chosen filter object to the SelectListener. setSelectedPosition changes the
 * selection from outside and rebinds all rows.
 */
package mark.rob.night.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mark.rob.night.camera.controller.Mark_Rob_FilterController;
import mark.rob.night.camera.model.Mark_Rob_ImageFilter;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_FilterAdapter extends RecyclerView.Adapter<Mark_Rob_FilterAdapter.FilterViewHolder> {

    private SelectListener mSelectListener;
    private Context mContext;
    private int mSelected;
    private Bitmap mThumbnail;

    public Mark_Rob_FilterAdapter(Context context, Bitmap thumbnail, SelectListener selectListener) {
        this.mContext = context;
        this.mThumbnail = thumbnail;
        this.mSelectListener = selectListener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_rob_item_filter, parent, false));
    }

    public void setSelectedPosition(int position) {
        this.mSelected = position;
        // Every row is rebound because the old selection is not kept here, so its light frame must
        // be cleared too.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Mark_Rob_ImageFilter imageFilter = Mark_Rob_FilterController.getInstance(mContext).getFilter(position);
        holder.text.setText(imageFilter.getName());
        if (imageFilter.getColorFilter() != null) {
            // A new bitmap is made on every bind, so scrolling back to a row draws the tint again
            // instead of reusing an earlier result.
            Bitmap bitmap = Bitmap.createBitmap(mThumbnail.getWidth(), mThumbnail.getWidth(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColorFilter(imageFilter.getColorFilter());
            // Drawing at 0,0 through a Paint that carries the colour filter copies the thumbnail
            // with its colours changed, leaving mThumbnail itself untouched for the next row.
            canvas.drawBitmap(mThumbnail, 0, 0, paint);
            holder.imageView.setImageBitmap(bitmap);
        } else {
            holder.imageView.setImageBitmap(mThumbnail);
        }
        // The selected filter is framed in the light colour, as the gallery frames its selection.
        holder.imageView.setBackgroundResource(position == mSelected ? R.drawable.rounded_background_light : R.drawable.rounded_darkblue_background);
    }

    @Override
    public int getItemCount() {
        // Both the row count and the filters read by position come from the controller singleton.
        return Mark_Rob_FilterController.getInstance(mContext).getSize();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text;
        View itemView;

        FilterViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_view);
            text = (TextView) v.findViewById(R.id.text);
            itemView = v;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = FilterViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The old index is saved first so both the newly chosen row and the
                        // previous one are redrawn with the right frame.
                        int prevPos = mSelected;
                        mSelected = position;
                        notifyItemChanged(mSelected);
                        notifyItemChanged(prevPos);
                        if (mSelectListener != null) {
                            // The filter is looked up again by position at tap time, so the
                            // listener gets the object the controller returns at that moment.
                            mSelectListener.onSelected(Mark_Rob_FilterController.getInstance(mContext).getFilter(position));
                        }
                    }
                }
            });
        }
    }

    public interface SelectListener {

        void onSelected(Mark_Rob_ImageFilter filter);
    }
}
