/*
 * Shows gallery thumbnails in a RecyclerView, one GalleryListItemVH per GalleryModel from the list
 * passed to the constructor. Every position reports the single gallery view type, so
 * onCreateViewHolder always inflates the gallery row layout. onBindViewHolder hands the model to
 * setupViewHolder, which sets the 640 thumbnail and a click handler. A tap reports a position to
 * the GalleryItemClick when one is set.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.model.GalleryModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.GalleryListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListItemVH> {

    private Context mContext;
    private ArrayList<GalleryModel> mGalleryModels;
    private BaseOrderDetailItem orderDetailItem;
    private Utils mUtils;
    private AllSharedPreferences mAllSharedPreferences;

    private GalleryItemClick onClickListener;

    public interface GalleryItemClick {
        void getListItemPosition(int position);
    }

    public void setOnClickListener(GalleryItemClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public GalleryListAdapter(Context mContext, ArrayList<GalleryModel> mGalleryModels) {
        this.mContext = mContext;
        this.mGalleryModels = mGalleryModels;
    }

    @NonNull
    @Override
    public GalleryListItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewType.TYPE_GALLERY:
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_project_gallery_list, parent, false);
                return new GalleryListItemVH(view);
            default:
                // Reached only for a view type other than TYPE_GALLERY, which getItemViewType
                // never returns.
                throw new RuntimeException("No match for: " + viewType);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryListItemVH holder, int position) {
        // The model is stored in the shared BaseOrderDetailItem field and cast back, so that field
        // always holds the most recently bound item.
        orderDetailItem = mGalleryModels.get(position);
        GalleryModel model = (GalleryModel) orderDetailItem;

        setupViewHolder(holder, model, position);
    }

    private void setupViewHolder(final GalleryListItemVH holder, GalleryModel model, final int position) {

        holder.setGalleryThumbnail(model.getImage640());

        // A tap counts only while the holder still has an adapter position, which it lacks, for
        // example, while its item is being removed; the value passed is the position captured at
        // bind time.
        holder.constLayoutItem.setOnClickListener(view -> {
            if (onClickListener != null)
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.getListItemPosition(position);
                }
        });
    }

    @Override
    public int getItemCount() {
        return mGalleryModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.TYPE_GALLERY;
    }
}
