/*
 * Shows a scrolling list of news entries, one card per NewsListModel, each with a cover image,
 * title, description, date and source text. Every bind and getItemCount read straight from the
 * list given to the constructor. RecyclerView calls onCreateViewHolder to inflate a card, and the
 * holder looks up its views once. onBindViewHolder then fills those views for a position and wires
 * the card's tap. A tap reaches the ItemListClick set through setOnItemClickListener as that
 * card's position.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class AWClubAdapter extends RecyclerView.Adapter<AWClubAdapter.AWClubHolder>{
    private Context mContext;
    private List<NewsListModel> mListModel;
    private ItemListClick onClickListener;

    private Utils mUtils;
    /**
     * Callback for a tapped card; openDetail receives the position the card was bound at.
     */
    public interface ItemListClick {
        void openDetail(int position);
    }
    public void setOnItemClickListener(ItemListClick listener) {
        onClickListener = listener;
    }
    public AWClubAdapter(Context mContext, List<NewsListModel> mListModel) {
        this.mContext = mContext;
        this.mListModel = mListModel;
    }

    @NonNull
    @Override
    public AWClubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_aw_club, null);
        return new AWClubHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AWClubHolder holder, final int position) {
        // Glide loads the 640 image into the cover view asynchronously, using the adapter's own
        // context rather than the parent's.
        Glide.with(mContext).load(mListModel.get(position).getImage640()).into(holder.imgCover);

        holder.tvTitle.setText(mListModel.get(position).getNewsTitle());
        holder.tvDescription.setText(mListModel.get(position).getDescription());
        holder.tvDate.setText(mListModel.get(position).getDate());
        holder.tvBrand.setText(mListModel.get(position).getSourceNews());

        // The listener is called without a null check, so setOnItemClickListener must run before
        // any card can be tapped.
        holder.constHotdealListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.openDetail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    /**
     * Holds the views of one card, found once by id so that rebinding does not search the layout
     * again.
     */
    class AWClubHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvDescription;
        TextView tvDate;
        TextView tvBrand;
        ImageViewListItem imgCover;
        ConstraintLayout constHotdealListItem;

        public AWClubHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvBrand = itemView.findViewById(R.id.tvBrand);
            imgCover = itemView.findViewById(R.id.ivCover);
            constHotdealListItem = itemView.findViewById(R.id.constHotdealListItem);

        }
    }
}
