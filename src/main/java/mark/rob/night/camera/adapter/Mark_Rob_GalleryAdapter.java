/*
 * Shows image and video files in a grid, wrapping each File in a gallery item that holds its
 * selected flag. Outside select mode, a tap opens the file through the SelectListener as a picture
 * or a video. A long press marks the item and turns on select mode, where every row shows a check
 * box and a tap flips it. Checking updates the item's flag, reports the position and swaps the
 * frame, and getSelectedFiles collects the flagged files. Margins give the first row a top gap and
 * the last row a bottom gap.
 */
package mark.rob.night.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mark.rob.night.camera.model.Mark_Rob_GalleryItem;
import mark.rob.night.camera.util.Mark_Rob_ScreenUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.Mark_Rob_GlideApp;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_GalleryAdapter extends RecyclerView.Adapter<Mark_Rob_GalleryAdapter.GalleryViewHolder> {

    private List<Mark_Rob_GalleryItem> mItemList;
    private SelectListener mSelectListener;
    /**
     * Pixel sizes, each 10 dp, for the first row's top margin, the gap under inner rows and the
     * last row's bottom margin; mNumOfCols is the number of items per row in the margin arithmetic
     * of onBindViewHolder.
     */
    private int mTopMargin, mDivider, mBottomMargin, mNumOfCols;
    private boolean mIsSelectMode;
    private int mSelected;
    /**
     * Read by each view holder's constructor to find the screen width, so it is assigned here
     * before any holder is created.
     */
    Context context;

    public Mark_Rob_GalleryAdapter(Context context, int numOfCols, List<File> fileList, SelectListener selectListener) {
        this.mItemList = createItems(fileList);
        this.mSelectListener = selectListener;
        mTopMargin = Mark_Rob_ScreenUtil.dpToPx(context, 10);
        mDivider = Mark_Rob_ScreenUtil.dpToPx(context, 10);
        mBottomMargin = Mark_Rob_ScreenUtil.dpToPx(context, 10);
        this.mNumOfCols = numOfCols;
        this.context=context;
    }

    /**
     * Returns a new list in both cases, empty for a null input, so mItemList is never null after
     * construction.
     */
    public List<Mark_Rob_GalleryItem> createItems(List<File> fileList) {
        List<Mark_Rob_GalleryItem> galleryItemList = new ArrayList<Mark_Rob_GalleryItem>();
        if (fileList != null) {
            for (File file : fileList) {
                galleryItemList.add(new Mark_Rob_GalleryItem(file));
            }
            return galleryItemList;
        } else {
            return galleryItemList;
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mark_rob_item_image, parent, false));
    }

    public void updateData(List<File> fileList) {
        // A null list is ignored and the current items stay; otherwise each item is rebuilt from
        // its File, so flags held by the old items are not carried over.
        if (fileList != null) {
            mItemList = createItems(fileList);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the item from mItemList and notifies the RecyclerView.
     */
    public void removeItem(int position) {
        // Only this row is announced as removed, so the rows after it shift up without a full
        // rebind; a position outside the list throws IndexOutOfBoundsException.
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    public void update(int position) {
        // The previous index is saved first so both it and the new index are rebound.
        int prevPos = mSelected;
        mSelected = position;
        notifyItemChanged(prevPos);
        notifyItemChanged(mSelected);
    }


    public void setSelectMode(boolean isSelectMode) {
        // Nothing happens when the mode is unchanged; any change, on or off, calls onSelectStarted
        // before the flag flips.
        if (mIsSelectMode != isSelectMode) {
            if (mSelectListener != null) {
                mSelectListener.onSelectStarted();
            }
            mIsSelectMode = isSelectMode;
            // Leaving select mode sets every item's flag to false, so no choice carries over into
            // the next selection.
            if (!mIsSelectMode) {
                for (Mark_Rob_GalleryItem item : mItemList) {
                    item.setSelected(false);
                }
            }
            // Check boxes appear or disappear on every row, so all rows are rebound.
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    /**
     * Files come back in list order, which is the grid order.
     */
    public List<File> getSelectedFiles() {
        List<File> selectedFiles = new ArrayList<>();
        for (Mark_Rob_GalleryItem galleryItem : mItemList) {
            if (galleryItem.isSelected()) {
                selectedFiles.add(galleryItem.getFile());
            }
        }
        return selectedFiles;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // Glide shows a copy at a tenth of the size first while the full image loads.
        Mark_Rob_GlideApp.with(holder.imageView.getContext()).load(mItemList.get(position).getFile())
                .thumbnail(0.1f).into(holder.imageView);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // With 3 columns and 7 items, positions 0 to 2 take the top margin; 7 % 3 is 1, so only
        // position 6 is in the last row and takes the bottom margin. With 6 items, 6 % 3 is 0 and
        // positions 3 to 5 take it. When all items fit in one row, this first branch wins.
        if (position >= 0 && position < mNumOfCols) {
            params.topMargin = mTopMargin;
            params.bottomMargin = mDivider;
        } else if (mItemList.size() % mNumOfCols == 0 && position >= mItemList.size() - mNumOfCols) {
            params.topMargin = 0;
            params.bottomMargin = mBottomMargin;
        } else if (position >= mItemList.size() - (mItemList.size() % mNumOfCols)) {
            params.topMargin = 0;
            params.bottomMargin = mBottomMargin;
        } else {
            params.topMargin = 0;
            params.bottomMargin = mDivider;
        }
        // Every branch sets both margins, so a recycled row never keeps the margins of its
        // previous position.
        holder.itemView.setLayoutParams(params);

        if (mIsSelectMode) {
            holder.check.setVisibility(View.VISIBLE);
            if (mItemList.get(position).isSelected()) {
                holder.check.setChecked(true);
                holder.imageView.setImageDrawable(holder.imageView.getDrawable());
            } else {
                holder.check.setChecked(false);
                holder.imageView.setImageDrawable(holder.imageView.getDrawable());

            }
        } else {
            holder.check.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(holder.imageView.getDrawable());

        }
        // Both branches are needed so a recycled row does not keep a video badge from an earlier
        // item.
        if (mItemList.get(position).isVideo()) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {

        CheckBox check;
        ImageView imageView, videoIcon;
        View itemView;

        GalleryViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_view);
            videoIcon = (ImageView) v.findViewById(R.id.video_icon);
            itemView = v;


            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int width = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            // Thumbnail and video badge are square, a third of the screen width less 10 pixels; on
            // a 1080 pixel wide screen that is 1080 / 3 - 10 = 350 pixels.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width / 3 - 10, width / 3 - 10);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(rl);
            videoIcon.setLayoutParams(rl);



            check = (CheckBox) v.findViewById(R.id.checkBox);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The item's flag follows the box whether the change came from a tap in
                    // onClick or from setChecked during binding.
                    mItemList.get(getAdapterPosition()).setSelected(isChecked);

                    if (mSelectListener != null) {
                        mSelectListener.onSelected(getAdapterPosition());
                    }
                    // The frame mirrors the box: light when checked, dark blue when not.
                    if (isChecked) {
                        imageView.setBackgroundDrawable(imageView.getContext().getResources().getDrawable(R.drawable.rounded_background_light));

                    } else {
                        imageView.setBackgroundDrawable(imageView.getContext().getResources().getDrawable(R.drawable.rounded_darkblue_background));
                    }


                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = GalleryViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {

                        // In select mode a tap only toggles the box, which runs the check listener
                        // above; outside select mode it opens the file, and with no listener set
                        // nothing happens.
                        if (mIsSelectMode) {



                            check.setChecked(!check.isChecked());
                            
                        } else {
                            if (mSelectListener != null) {
                                Mark_Rob_GalleryItem galleryItem = mItemList.get(position);
                                if (galleryItem.isVideo()) {
                                    mSelectListener.onVideoOpened(galleryItem.getFile());
                                } else {
                                    mSelectListener.onPictureOpened(galleryItem.getFile());
                                }
                            }
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final int position = GalleryViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The pressed item is flagged before the mode turns on, so the full rebind
                        // in setSelectMode shows its box already checked.
                        mItemList.get(position).setSelected(true);
                        setSelectMode(true);
                    }
                    // Consumed, so the click that follows the press does not toggle the item off.
                    return true;
                }
            });
        }
    }

    /**
     * onSelected receives the position whose box changed, onSelectStarted is called on each mode
     * change, and the two open callbacks receive the tapped file outside select mode.
     */
    public interface SelectListener {

        void onSelected(int position);

        void onSelectStarted();

        void onVideoOpened(File file);

        void onPictureOpened(File file);
    }
}
