/*
 * Drives a side menu with three states: two fixed setting rows, the camera's supported color
 * effects, or its supported scene modes. update stores the camera and returns to the setting rows,
 * which show the camera's current effect and scene mode as sub text. Tapping a setting row loads
 * the matching supported values from the camera, switches the shown list to them and tells the
 * listener. Tapping a value in a sub-list records its index and passes the value to the listener.
 * mMenu and mMenuItems together decide what each bind and each tap means.
 */
package mark.rob.night.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * Mark_Rob_SideMenuAdapter is an Adapter which lists camera settings in the side menu.
 */

public class Mark_Rob_SideMenuAdapter extends RecyclerView.Adapter<Mark_Rob_SideMenuAdapter.ColorEffectViewHolder> {

    /**
     * Previous selected index, kept so the old and new rows can both be rebound after a tap in
     * either sub-list.
     */
    int prevPos;
    /**
     * The list of color effects.
     */
    private List<String> mColorEffectList;
    /**
     * The list of scene modes.
     */
    private List<String> mSceneModeList;
    /**
     * List of settings menu items.
     */
    private List<String> mSettingsList;
    /**
     * Camera.
     */
    private Camera mCamera;
    /**
     * Context.
     */
    private Context mContext;
    /**
     * The currently selected color effect position.
     */
    private int mSelectedColorEffect;
    /**
     * The current selected scene mode position.
     */
    private int mSelectedSceneMode;
    /**
     * List of the menu items, which depend on the current Menu state.
     */
    private List<String> mMenuItems;
    /**
     * SelectListener.
     */
    private SelectListener mSelectListener;
    /**
     * Current menu state.
     */
    private Menu mMenu = Menu.SETTINGS;

    /**
     * Use this constructor to create a new Mark_Rob_SideMenuAdapter with a context and SelectListener.
     *
     * @param context        context.
     * @param selectListener SelectListener.
     */
    public Mark_Rob_SideMenuAdapter(Context context, SelectListener selectListener) {
        mContext = context;
        mSelectListener = selectListener;
        mColorEffectList = new ArrayList<>();
        mSceneModeList = new ArrayList<>();
        mSettingsList = new ArrayList<>();
        // Order matters: bind and click code treat position 0 as color effects and any other
        // position as scene modes.
        mSettingsList.add(context.getString(R.string.color_effects));
        mSettingsList.add(context.getString(R.string.scene_modes));
        // Starts empty, so no rows show until update or initSettingsMenu runs.
        mMenuItems = new ArrayList<>();
    }

    @Override
    public void onViewRecycled(ColorEffectViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public ColorEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorEffectViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_rob_item_side_menu, parent, false));
    }

    /**
     * Initialize the SideMenu, currently shows Settings.
     *
     * @param camera Camera.
     */
    public void update(Camera camera) {
        // The camera is kept for the sub text reads in onBindViewHolder and for loading the
        // sub-lists on tap.
        mCamera = camera;
        initSettingsMenu();
    }

    /**
     * Initiates the Settings menu data, Color Effects and Scene Modes.
     */
    public void initSettingsMenu() {
        mMenu = Menu.SETTINGS;
        // mMenuItems points at the settings list object itself, not a copy.
        mMenuItems = mSettingsList;
        notifyDataSetChanged();
    }

    /**
     * Sets up the Color Effects menu.
     */
    private void initColorEffectsMenu() {
        // get supported color effects
        mColorEffectList = Mark_Rob_CameraUtil.getSupportedColorEffects(mCamera);

        // get selected color effect index
        String selectedEffect = Mark_Rob_CameraUtil.getColorEffect(mCamera);
        // With no supported list or no current effect, an empty list is used and the menu shows no
        // rows; if the current effect is not in the list, the previous selected index stays.
        if (mColorEffectList != null && !TextUtils.isEmpty(selectedEffect)) {
            for (int i = 0; i < mColorEffectList.size(); i++) {
                if (selectedEffect.equals(mColorEffectList.get(i))) {
                    mSelectedColorEffect = i;
                    break;
                }
            }
        } else {
            mColorEffectList = new ArrayList<>();
        }

        // State and list switch before notifyDataSetChanged so the rebind sees the new menu, and
        // the listener hears about it after that.
        mMenu = Menu.COLOR_EFFECTS;
        mMenuItems = mColorEffectList;
        notifyDataSetChanged();

        if (mSelectListener != null) {
            mSelectListener.onColorEffects();
        }
    }

    /**
     * Sets up the Scene Modes menu.
     */
    private void initSceneModesMenu() {
        mSceneModeList = Mark_Rob_CameraUtil.getSupportedSceneModes(mCamera);

        String selectedSceneMode = Mark_Rob_CameraUtil.getSceneMode(mCamera);
        // Same rules as the color effects menu: a null list or an empty current mode leaves an
        // empty list.
        if (mSceneModeList != null && !TextUtils.isEmpty(selectedSceneMode)) {

            for (int i = 0; i < mSceneModeList.size(); i++) {
                if (selectedSceneMode.equals(mSceneModeList.get(i))) {
                    mSelectedSceneMode = i;
                    break;
                }
            }
        } else {
            mSceneModeList = new ArrayList<>();
        }

        mMenu = Menu.SCENE_MODES;
        mMenuItems = mSceneModeList;
        notifyDataSetChanged();

        if (mSelectListener != null) {
            mSelectListener.onSceneModes();
        }
    }

    @Override
    public void onBindViewHolder(ColorEffectViewHolder holder, int position) {
        holder.text.setText(mMenuItems.get(position));

        if (mMenu == Menu.SETTINGS) {
            // show sub text
            holder.subText.setVisibility(View.VISIBLE);

            // Parameters are read on each bind so the sub text follows the camera's current
            // values; a RuntimeException from getParameters is printed and the sub text falls back
            // to empty.
            Camera.Parameters parameters = null;
            if (mCamera != null) {
                try {
                    parameters = mCamera.getParameters();
                } catch (RuntimeException re) {
                    re.printStackTrace();
                }
            }

            if (position == 0) { // color effects
                holder.subText.setText(parameters != null && parameters.getColorEffect() != null ? parameters.getColorEffect() : "");
            } else { // scene modes
                holder.subText.setText(parameters != null && parameters.getSceneMode() != null ? parameters.getSceneMode() : "");
            }
        } else {
            // GONE hides the sub text in sub-lists and frees its layout space.
            holder.subText.setVisibility(View.GONE);
        }

        // background depends on the current menu
        if (mMenu == Menu.SETTINGS) {
            // Settings rows get an orange fill and sub-list rows a transparent one; the color is
            // set on each bind because holders are reused across menus.
            holder.itemView.setBackgroundColor(Color.parseColor("#EF6133"));
        }
        if (mMenu == Menu.SCENE_MODES || mMenu == Menu.COLOR_EFFECTS) {
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public int getItemCount() {
        return mMenuItems == null ? 0 : mMenuItems.size();
    }

    /**
     * ColorEffectViewHolder.
     */
    class ColorEffectViewHolder extends RecyclerView.ViewHolder {

        TextView text, subText;

        View itemView;

        /**
         * The click listener is set once per holder and reads adapter state at tap time, so the
         * same holder works in every menu.
         */
        ColorEffectViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.text);
            subText = (TextView) itemView.findViewById(R.id.sub_text);

            this.itemView = itemView;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or
                    // before layout catches up; such taps are ignored.
                    int index = getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        if (mMenu == Menu.SETTINGS) {
                            if (index == 0) {
                                initColorEffectsMenu();
                            } else {
                                initSceneModesMenu();
                            }
                        } else if (mMenu == Menu.COLOR_EFFECTS) {
                            // The old and new positions are each rebound; index also points into
                            // mColorEffectList because mMenuItems is that same list.
                            prevPos = mSelectedColorEffect;
                            mSelectedColorEffect = index;
                            notifyItemChanged(prevPos);
                            notifyItemChanged(mSelectedColorEffect);
                            if (mSelectListener != null) {
                                mSelectListener.onColorEffectSelected(mColorEffectList.get(index));
                            }
                        } else if (mMenu == Menu.SCENE_MODES) {
                            // Same steps as for color effects, with mSceneModeList as the shown
                            // list.
                            prevPos = mSelectedSceneMode;
                            mSelectedSceneMode = index;
                            notifyItemChanged(prevPos);
                            notifyItemChanged(mSelectedSceneMode);
                            if (mSelectListener != null) {
                                mSelectListener.onSceneModeSelected(mSceneModeList.get(index));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Menu types enum.
     */
    private enum Menu {
        /**
         * The starting state, also set again by initSettingsMenu.
         */
        SETTINGS,
        COLOR_EFFECTS,
        SCENE_MODES
    }

    /**
     * SelectListener.
     */
    public interface SelectListener {

        /**
         * Called after the adapter has switched to the color effects list.
         */
        void onColorEffects();

        /**
         * Receives the tapped effect string from the supported list.
         */
        void onColorEffectSelected(String colorEffect);

        /**
         * Called after the adapter has switched to the scene modes list.
         */
        void onSceneModes();

        /**
         * Receives the tapped scene mode string from the supported list.
         */
        void onSceneModeSelected(String sceneMode);
    }
}
