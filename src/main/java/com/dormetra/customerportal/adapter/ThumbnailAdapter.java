/*
 * Shows gallery models as thumbnails in a RecyclerView, one layout type for every cell. Each bind
 * loads the model's image340 value into the cell through ThumbnailVH.setGalleryThumbnail and
 * attaches a click handler. That handler passes a position to the GalleryItemClick listener, which
 * may stay unset because the handler checks for null first.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.model.GalleryModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ThumbnailVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailVH> {

    private Context mContext;
    private ArrayList<GalleryModel> mGalleryModels;
    private GalleryItemClick onClickListener;
    private BaseOrderDetailItem orderDetailItem;
    private Utils mUtils;
    private AllSharedPreferences mAllSharedPreferences;

    public interface GalleryItemClick {
        void getListItemPosition(int position);
    }

    public void setOnClickListener(GalleryItemClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The list is stored by reference, and its current size drives getItemCount.
     */
    public ThumbnailAdapter(Context mContext, ArrayList<GalleryModel> galleryModels) {
        this.mContext = mContext;
        this.mGalleryModels = galleryModels;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_GALLERY, so the default branch of onCreateViewHolder is only
        // hit by another type.
        return ViewType.TYPE_GALLERY;
    }

    @Override
    public ThumbnailVH onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewType.TYPE_GALLERY:
                // The cell is inflated with the adapter's own context rather than the parent's.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_gallery_thumbnail, parent, false);
                return new ThumbnailVH(view);
            default:
                throw new RuntimeException("No match for: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(ThumbnailVH holder, int position) {
        // The field keeps the last bound item, which is cast back to GalleryModel for setup.
        orderDetailItem = mGalleryModels.get(position);
        setupViewHolder(holder, (GalleryModel) orderDetailItem, position);
    }

    private void setupViewHolder(ThumbnailVH holder, GalleryModel model, int position) {
        holder.setGalleryThumbnail(model.getImage340());

        // Taps are dropped while the holder is detached (NO_POSITION) or no listener has been set.
        holder.ivGalleryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the item was bound at
                if (onClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.getListItemPosition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGalleryModels.size();
    }
}
