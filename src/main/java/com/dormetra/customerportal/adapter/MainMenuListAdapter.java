/*
 * Builds the main menu list, where each MainMenuListModel supplies its own view type. Default
 * entries load a local drawable icon, and list entries load their icon from a URL, both through
 * the Glide helpers in Utils. The context comes from the Contextor singleton when the adapter is
 * constructed rather than from the caller. Both row kinds set the title and forward taps to the
 * registered ItemListClick. A model whose type matches neither kind makes onCreateViewHolder
 * throw.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.model.MainMenuListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.MainMenuDefaultListItemVH;
import com.dormetra.customerportal.view.viewholder.MainMenuListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MainMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so its size and contents at each call decide what is shown.
     */
    private ArrayList<MainMenuListModel> mainMenuListModels;
    private Context mContext;
    private Utils mUtils;
    /**
     * Optional; both row click handlers ignore taps while it is null.
     */
    private ItemListClick onClickListener;
    /**
     * Overwritten on every bind and used only as the cast source in onBindViewHolder.
     */
    private BaseOrderDetailItem orderDetailItem;

    public void setOnItemClickListener(ItemListClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface ItemListClick {
        void getMainMenuListPosition(int position);
    }

    public MainMenuListAdapter(ArrayList<MainMenuListModel> mModel) {
        this.mainMenuListModels = mModel;
        this.mContext = Contextor.getInstance().getContext();
        // Created once here and shared by both setup methods for image loading.
        this.mUtils = new Utils();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The model's getType value is used directly as the view type, so only these two values
        // can be rendered.
        switch (viewType) {
            case ViewType.TYPE_MAIN_MENU_DEFAULT:
                View itemMenuListDefault = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_menu_default_item, parent, false);
                return new MainMenuDefaultListItemVH(itemMenuListDefault);
            case ViewType.TYPE_MAIN_MENU_LIST:
                View itemMenuList = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_menu_list_item, parent, false);
                return new MainMenuListItemVH(itemMenuList);
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainMenuListModel mainMenuListModel = mainMenuListModels.get(position);
        orderDetailItem = mainMenuListModel;
        // The holder's type was produced by getItemViewType from the same model, so each cast
        // matches the class built in onCreateViewHolder.
        if (holder.getItemViewType() == ViewType.TYPE_MAIN_MENU_DEFAULT) {
            setupDefaultMenuViewHolder((MainMenuDefaultListItemVH) holder, (MainMenuListModel) orderDetailItem, position);
        } else if (holder.getItemViewType() == ViewType.TYPE_MAIN_MENU_LIST) {
            setupMenuViewHolder((MainMenuListItemVH) holder, (MainMenuListModel) orderDetailItem, position);
        }
    }

    private void setupDefaultMenuViewHolder(MainMenuDefaultListItemVH listItemViewHolder, MainMenuListModel mainMenuListModel, int position) {
        listItemViewHolder.setTvMenuTitle(mainMenuListModel.getMenuTitle());
        // Resolves the model's drawable resource id through the adapter context and hands the
        // drawable to Glide with default options.
        mUtils.glideSetupImage(mContext.getResources().getDrawable(mainMenuListModel.getMenuIconDrawable()), new RequestOptions(), listItemViewHolder.ivMenuIcon);
        listItemViewHolder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Only tells whether the holder is still attached to the data. The reported value
                // is the position passed in at bind time, not the current adapter position.
                if (listItemViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.getMainMenuListPosition(position);
                }
            }
        });

    }

    private void setupMenuViewHolder(MainMenuListItemVH listItemVH, MainMenuListModel mainMenuListModel, int position) {
        listItemVH.setTvMenuTitle(mainMenuListModel.getMenuTitle());
        // The icon is loaded from the getMenuIconApi value with a center crop, so it fills
        // ivMenuIcon.
        mUtils.glideSetupViewUrl(mainMenuListModel.getMenuIconApi(), new RequestOptions().centerCrop(), listItemVH.ivMenuIcon);
        listItemVH.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                // As for default rows, a NO_POSITION holder drops the tap, and otherwise the
                // bind-time position is reported.
                if (listItemVH.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.getMainMenuListPosition(position);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        MainMenuListModel mainMenuListModel = mainMenuListModels.get(position);
        // Whatever type the model carries must be one that onCreateViewHolder accepts, or row
        // creation throws.
        return mainMenuListModel.getType();
    }

    @Override
    public int getItemCount() {
        return mainMenuListModels.size();
    }

}
