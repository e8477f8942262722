/*
 * Shows news items as home-screen tiles, one HomeListItemVH per NewsListModel from the list given
 * to the constructor. Every position has the home list item type, so onCreateViewHolder inflates a
 * single layout. onBindViewHolder passes the model to setupViewHolder, which sets the 340 cover
 * image, the title and the bg_toolbar background color. A tap is reported through
 * getNewsListPosition when a listener is set.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.HomeListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeListItemVH> {

    private Context mContext;
    private ArrayList<NewsListModel> newsListModels;
    private BaseOrderDetailItem orderDetailItem;

    private ItemListClick onClickListener;

    public interface ItemListClick {
        void getNewsListPosition(int position);
    }

    public void setOnItemClickListener(ItemListClick listener) {
        onClickListener = listener;
    }

    public HomeNewsAdapter(Context mContext, ArrayList<NewsListModel> newsListModels) {
        this.mContext = mContext;
        this.newsListModels = newsListModels;
    }

    @NonNull
    @Override
    public HomeListItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case ViewType.TYPE_HOME_LIST_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_list_item, parent, false);
                return new HomeListItemVH(view);
            default:
                // Only other view types reach here, and getItemViewType returns nothing but
                // TYPE_HOME_LIST_ITEM.
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public int getItemCount() {
        return newsListModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeListItemVH holder, final int position) {
        // The model passes through the BaseOrderDetailItem field and is cast back, leaving that
        // field holding the last item bound.
        orderDetailItem = newsListModels.get(position);
        NewsListModel model = (NewsListModel) orderDetailItem;
        setupViewHolder(holder, model, position);
    }

    private void setupViewHolder(final HomeListItemVH holder, NewsListModel model, final int position) {

        holder.setIvItemCover(model.getImage340());
        holder.setTvItemTitle(model.getNewsTitle());
        // The bg_toolbar color is what sets news tiles apart from project tiles, which share this
        // holder but use blue_new_shadow.
        holder.setTvItemBackground(mContext.getResources().getColor(R.color.bg_toolbar));

        holder.constLayoutItem.setOnClickListener(view -> {
            // The tap is dropped when the holder has no adapter position; otherwise the position
            // captured at bind time is passed on.
            if (onClickListener != null)
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.getNewsListPosition(position);
                }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.TYPE_HOME_LIST_ITEM;
    }
}
