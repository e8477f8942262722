/*
 * Shows projects as home-screen tiles, one per ProjectListModel from the list given to the
 * constructor, reusing the news tile layout and HomeListItemVH. Every position has the home list
 * item type, so onCreateViewHolder inflates a single layout. onBindViewHolder hands each model to
 * setupViewHolder, which sets the 340 cover image, the project name and the blue_new_shadow
 * background. A tap is passed to the listener with the tile's position.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.ProjectListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.HomeListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class HomeProjectAdapter extends RecyclerView.Adapter<HomeListItemVH> {

    private Context mContext;
    private ArrayList<ProjectListModel> projectListModels;
    private BaseOrderDetailItem orderDetailItem;

    /**
     * Typed as HomeNewsAdapter.ItemListClick, matching the setter, so a tapped project tile
     * reports its position through that interface's getNewsListPosition.
     */
    private HomeNewsAdapter.ItemListClick onClickListener;

    public interface ItemListClick {
        void getNewsListPosition(int position);
    }

    public void setOnItemClickListener(HomeNewsAdapter.ItemListClick listener) {
        onClickListener = listener;
    }

    public HomeProjectAdapter(Context mContext, ArrayList<ProjectListModel> projectListModels) {
        this.mContext = mContext;
        this.projectListModels = projectListModels;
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
        return projectListModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeListItemVH holder, final int position) {
        // The model passes through the BaseOrderDetailItem field and is cast back, leaving that
        // field holding the last item bound.
        orderDetailItem = projectListModels.get(position);
        ProjectListModel model = (ProjectListModel) orderDetailItem;

        setupViewHolder(holder, model, position);
    }

    private void setupViewHolder(final HomeListItemVH holder, ProjectListModel model, final int position) {

        holder.setIvItemCover(model.getImage340());
        holder.setTvItemTitle(model.getProjectName());
        // The blue_new_shadow color marks project tiles; news tiles in the same holder use
        // bg_toolbar instead.
        holder.setTvItemBackground(mContext.getResources().getColor(R.color.blue_new_shadow));

        holder.constLayoutItem.setOnClickListener(view -> {
            // The tap is dropped when the holder has no adapter position, and taps before a
            // listener is set do nothing; otherwise the position captured at bind is sent.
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
