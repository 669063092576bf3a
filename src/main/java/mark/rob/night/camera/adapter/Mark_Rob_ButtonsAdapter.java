/*
 * Fills a RecyclerView with toggle buttons, one per item in the list passed to the constructor,
 * which the adapter keeps and changes in place. A tap flips the tapped item's selected flag and
 * rebinds only that row. Binding reads the flag to show the item fully opaque with its on image,
 * or half transparent with its off image.
 */
package mark.rob.night.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mark.rob.night.camera.model.Mark_Rob_ButtonItem;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_ButtonsAdapter extends RecyclerView.Adapter<Mark_Rob_ButtonsAdapter.ButtonViewHolder> {

    private List<Mark_Rob_ButtonItem> mButtonItemList;

    public Mark_Rob_ButtonsAdapter(List<Mark_Rob_ButtonItem> buttonItemList) {
        this.mButtonItemList = buttonItemList;
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_rob_toggle_button_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, int position) {
        Mark_Rob_ButtonItem buttonItem = mButtonItemList.get(position);
        holder.icon.setImageResource(buttonItem.getmIcon());
        holder.text.setText(buttonItem.getmLabel());
        // The icon set just above is replaced in both branches by the on or off image, so that
        // image and the alpha of 1 or 0.5 are what show the state.
        if (buttonItem.ismSelected()) {
            holder.icon.setAlpha(1f);
            holder.text.setAlpha(1f);
            holder.button.setAlpha(1f);
            holder.icon.setImageResource(buttonItem.getmOn());
        } else {
            holder.icon.setAlpha(0.5f);
            holder.text.setAlpha(0.5f);
            holder.button.setAlpha(0.5f);
            holder.icon.setImageResource(buttonItem.getmOff());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an exception.
        return mButtonItemList == null ? 0 : mButtonItemList.size();
    }

    class ButtonViewHolder extends RecyclerView.ViewHolder {

        TextView text, button;
        ImageView icon;

        ButtonViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            button = (TextView) itemView.findViewById(R.id.button);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while a row is being removed or not yet laid
                    // out; get(-1) would then throw, so the tap is ignored.
                    if ((getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        mButtonItemList.get(getAdapterPosition()).toggleSelection();
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }
    }
}
