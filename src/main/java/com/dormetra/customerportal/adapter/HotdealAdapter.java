/*
 * Lists hot-deal properties, one HotdealListItemVH per HotdealListModel from the list given to the
 * constructor, each showing an image, project name, type, area, bedroom and bathroom counts and a
 * price line. Every position uses the single hot-deal view type. onBindViewHolder passes the model
 * to setupViewHolder, which joins each model value with text returned by
 * Utils.getTextCurrentLanguage for a LanguageKey entry. A tap reports the holder's current adapter
 * position to the HotdealItemClick when one is set.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.HotdealListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.HotdealListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class HotdealAdapter extends RecyclerView.Adapter<HotdealListItemVH> {

    private Context mContext;
    private ArrayList<HotdealListModel> mHotdealListModels;
    private BaseOrderDetailItem orderDetailItem;
    private Utils mUtils;
    private LanguageKey mLanguageKey;

    private HotdealItemClick onClickListener;

    public interface HotdealItemClick {
        void getHotdealListPosition(int position);
    }

    public void setOnItemClickListener(HotdealItemClick listener) {
        onClickListener = listener;
    }

    public HotdealAdapter(Context mContext, ArrayList<HotdealListModel> mHotdealListModels) {
        this.mContext = mContext;
        this.mHotdealListModels = mHotdealListModels;
    }

    @NonNull
    @Override
    public HotdealListItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case ViewType.TYPE_HOTDEAL_LIST:
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_hotdeal_list_item, parent, false);
                return new HotdealListItemVH(view);
            default:
                // Thrown only for a type other than TYPE_HOTDEAL_LIST, which getItemViewType never
                // returns.
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public int getItemCount() {
        return mHotdealListModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HotdealListItemVH holder, int position) {
        orderDetailItem = mHotdealListModels.get(position);
            HotdealListModel model = (HotdealListModel) orderDetailItem;
            setupViewHolder(holder, model, position);
    }

    private void setupViewHolder(final HotdealListItemVH holder, HotdealListModel model, final int position) {

        // Both helpers are created anew on every bind and then reused for each label of this row.
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        holder.setImageViewListItem(model.getImage640());
        holder.setTvProjectName(model.getHotdealProjectName());
        holder.setTvType(model.getHotdealType());
        // Each count is followed by a space and the project_label_sqm, bedroom or bathroom text;
        // an area of 35 becomes 35, a space, then the sqm text.
        holder.setTvArea(model.getHotdealArea()+" "+
                mUtils.getTextCurrentLanguage(mLanguageKey.project_label_sqm()));
        holder.setTvBedroom(model.getHotdealBedroom()+" "+
                mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bedroom()));
        holder.setTvBathroom(model.getHotdealBathroom()+" "+
                mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bathroom()));

        // The price line is the project_label_start text, a space, the price passed through
        // checkIsNullOrEmpty and then formatCurrency, another space, and the project_label_baht
        // text.
        holder.setTvPrice(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_start())+
                " "+ mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(model.getHotdealPrice()))+
                " "+ mUtils.getTextCurrentLanguage(mLanguageKey.project_label_baht()));

        holder.constLayoutItem.setOnClickListener(view -> {
            if (onClickListener != null) {
                // Unlike the bind-time position the other adapters capture, getAdapterPosition
                // gives the row's place at the moment of the tap, and the tap is ignored when it
                // is NO_POSITION.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onClickListener.getHotdealListPosition(adapterPosition);
                }
            }

        });
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.TYPE_HOTDEAL_LIST;
    }
}
