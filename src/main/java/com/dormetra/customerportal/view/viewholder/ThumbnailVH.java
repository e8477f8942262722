/*
 * Holds a single gallery image view for a thumbnail row and loads a picture into it by passing a
 * file URL to its own Utils instance.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

public class ThumbnailVH extends RecyclerView.ViewHolder {

    public ThumbnailVH(@NonNull View itemView) {
        super(itemView);
        ivGalleryItem = itemView.findViewById(R.id.ivProjectContentListGallery);
    }
    public ImageViewListItem ivGalleryItem;
    private Utils mUtils = new Utils();

    /**
     * ivGalleryItem is also public, so callers can work on the view directly as well as through
     * this loader.
     */
    public void setGalleryThumbnail(String fileUrl){
        mUtils.glideSetupViewUrl(fileUrl, ivGalleryItem);
    }
}
