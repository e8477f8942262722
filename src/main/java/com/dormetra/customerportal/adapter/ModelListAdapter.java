/*
 * Renders project model cards in a RecyclerView with a single view type. Each card shows an image,
 * model type, area, bedroom and bathroom counts and a starting price, with captions fetched in the
 * current language. onBindViewHolder takes the model at the position, and setupViewHolder passes
 * each value through the holder's setters. Taps on the card layout go to the registered
 * ModelItemClick with the holder's current adapter position.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.ModelListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ProjectModelListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class ModelListAdapter extends RecyclerView.Adapter<ProjectModelListItemVH> {

    /**
     * Kept by reference, so the caller's list decides the item count and contents on each call.
     */
    private ArrayList<ModelListModel> models;
    private Context mContext;
    private BaseOrderDetailItem orderDetailItem;
    private ModelItemClick onClickListener;
    private LanguageKey mLanguageKey;
    private Utils mUtils;

    /**
     * Optional; a null listener makes card taps do nothing.
     */
    public void setOnClickListener(ModelItemClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface ModelItemClick {
        void getListItemPosition(int position);
    }

    /**
     * mUtils and mLanguageKey are not set here. setupViewHolder creates them before their first
     * use on every bind.
     */
    public ModelListAdapter(Context mContext, ArrayList<ModelListModel> models) {
        this.mContext = mContext;
        this.models = models;

    }


    @Override
    public ProjectModelListItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_MODEL_LIST, so only this case is reached in
        // practice. Any other value throws.
        switch (viewType) {
            case ViewType.TYPE_MODEL_LIST:
                // Inflates with the adapter's own context and attachToRoot false, because
                // RecyclerView attaches the row view itself.
                View modelListView = LayoutInflater.from(mContext).inflate(R.layout.view_project_model_list_item, parent, false);
                return new ProjectModelListItemVH(modelListView);
            default:
                throw new RuntimeException("No match for: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(ProjectModelListItemVH holder, int position) {
        // The list is typed as ModelListModel, so the cast in the next call holds for every
        // element.
        orderDetailItem = models.get(position);
        setupViewHolder(holder, (ModelListModel) orderDetailItem, position);
    }


    private void setupViewHolder(ProjectModelListItemVH listItemViewHolder, final ModelListModel listItemModel, final int position) {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        // set items
        listItemViewHolder.setImageViewListItem(listItemModel.getImage640());
        // Each caption and each value has its own setter, so a caption is refreshed on every bind
        // even when the value is unchanged.
        listItemViewHolder.setTvModelTypeLabel(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_type()));
        listItemViewHolder.setTvModelType(listItemModel.getModelType());
        listItemViewHolder.setTvModelAreaLabel(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_area()));
        // The area text is the raw value, a space and the localized sqm caption, for example "45 "
        // followed by that caption.
        listItemViewHolder.setTvModelArea(listItemModel.getModelArea() + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_sqm()));
        listItemViewHolder.setTvModelBedRoomLabel(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bedroom()));
        listItemViewHolder.setTvModelBedroom(listItemModel.getBedRoom());
        listItemViewHolder.setTvModelBathRoomLabel(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bathroom()));
        listItemViewHolder.setTvModelBathroom(listItemModel.getBathRoom());
        listItemViewHolder.setTvModelPriceLabel(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_start()));
        // The price goes through checkIsNullOrEmpty and then formatCurrency, and the localized
        // baht caption is appended after a space.
        listItemViewHolder.setTvModelPrice(mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(listItemModel.getPrice())) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_baht()));
        listItemViewHolder.setTvButton(mUtils.getTextCurrentLanguage(mLanguageKey.button_detail()));


        // onclick
        listItemViewHolder.constLayoutItem.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Read at tap time, so the reported index follows later inserts and removals. A
                // NO_POSITION holder, one being removed, drops the tap.
                int adapterPosition = listItemViewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onClickListener.getListItemPosition(adapterPosition);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the same type, which is the only one onCreateViewHolder accepts.
        return ViewType.TYPE_MODEL_LIST;
    }


}
