package com.dormetra.customerportal.view.viewholder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

/***********************************************************************************************************************
 *
 * Show gallery grid image view holder :
 * This view holder able to display grid image with usage of custom variable source:
 * : ImageViewListItem class
 *
 **********************************************************************************************************************/
public class GalleryListItemVH extends RecyclerView.ViewHolder {

    /**
     * Each holder keeps its own Utils for image loading.
     */
    private Utils mUtils = new Utils();
    public ConstraintLayout constLayoutItem;
    public ImageViewListItem ivGalleryItem;

    public GalleryListItemVH(View v) {
        super(v);

        constLayoutItem = v.findViewById(R.id.constLayoutItem);
        // The assignment requires ivGalleryItem in the row layout to be an ImageViewListItem; any other
        // type throws ClassCastException.
        ivGalleryItem = v.findViewById(R.id.ivGalleryItem);

    }

    /**
     * Image loading for thumbnailURL is handed to Utils.
     */
    public void setGalleryThumbnail(String thumbnailURL){
        mUtils.glideSetupViewUrl(thumbnailURL, ivGalleryItem);
    }

}
