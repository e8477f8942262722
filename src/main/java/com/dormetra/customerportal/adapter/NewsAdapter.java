/*
 * Shows news items as rows with a cover image, title and display date, using one view type.
 * onBindViewHolder passes the model at the position to setupViewHolder, which fills the holder. It
 * also connects a tap on the row's container to the NewsItemClick listener, which receives the
 * row's current position.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.NewsListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsListItemVH> {
    private Context mContext;
    private ArrayList<NewsListModel> models;
    private BaseOrderDetailItem orderDetailItem;
    private NewsItemClick onClickListener;

    /**
     * Receives the adapter position of a tapped news row. It is never called with NO_POSITION.
     */
    public interface NewsItemClick {
        void getNewsListPosition(int position);
    }

    public void setOnItemClickListener(NewsAdapter.NewsItemClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public NewsAdapter(Context mContext, ArrayList<NewsListModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public NewsListItemVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            // getItemViewType returns TYPE_NEWS_LIST for every position, so this is the only case
            // reached; other values throw.
            case ViewType.TYPE_NEWS_LIST:
                return new NewsListItemVH(LayoutInflater.from(mContext).inflate(R.layout.view_news_list_item, viewGroup, false));
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(NewsListItemVH viewHolder, int position) {
        orderDetailItem = models.get(position);
        // The cast back from BaseOrderDetailItem compiles only if NewsListModel is a
        // BaseOrderDetailItem.
        setupViewHolder(viewHolder, (NewsListModel) orderDetailItem, position);
    }

    private void setupViewHolder(NewsListItemVH viewHolder, NewsListModel viewModel, int position) {
        viewHolder.setIvNewsCover(viewModel.getImage640());
        viewHolder.setTvNewsTitle(viewModel.getNewsTitle());
        viewHolder.setTvNewsDate(viewModel.getDisplayDate());
        // The position is read from the holder when the row is tapped, so a row moved after
        // binding reports its new index. A tap while the row has no position is dropped.
        viewHolder.constHotdealListItem.setOnClickListener(view -> {
            if (onClickListener != null) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onClickListener.getNewsListPosition(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.TYPE_NEWS_LIST;
    }
}
