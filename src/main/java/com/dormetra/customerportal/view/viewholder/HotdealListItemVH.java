/*
 * Binds a hot-deal list row. The constructor looks up the row container, a cover image and the
 * project, type, area, bedroom, bathroom and price text views. The setters push strings or a
 * thumbnail URL into them. The image is loaded through Utils.glideSetupViewUrl, and setTvBedroom
 * also logs the value it receives.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

public class HotdealListItemVH extends RecyclerView.ViewHolder {

    /**
     * Holds the fully qualified runtime class name, so a subclass would log under its own name.
     */
    private String TAG = this.getClass().getName();
    private Utils mUtils = new Utils();

    public ConstraintLayout constLayoutItem;
    /**
     * Declared as ImageViewListItem, so the ivProjectCover view in the row layout must be that
     * type or the assignment throws ClassCastException.
     */
    private ImageViewListItem imageViewListItem;
    private TextView tvProjectName, tvProjectNameLabel, tvType, tvTypeLabel;
    private TextView tvArea, tvAreaLabel, tvBedroom, tvBedRoomLabel, tvBathRoomLabel, tvBathroom, tvPrice, tvPriceLabel;
    private TextView tvButton;

    public HotdealListItemVH(View itemView){
        super(itemView);

        // The row container is found by the id constHotdealListItem; the other views are found
        // inside the same item view.
        constLayoutItem = itemView.findViewById(R.id.constHotdealListItem);
        imageViewListItem = itemView.findViewById(R.id.ivProjectCover);
        tvProjectName = itemView.findViewById(R.id.tvProjectName);

        // The layout ids carry a Model prefix that the field names drop: tvModelType goes to
        // tvType, and so on through tvModelPrice.
        tvType = itemView.findViewById(R.id.tvModelType);
        tvArea = itemView.findViewById(R.id.tvModelArea);
        tvBedroom = itemView.findViewById(R.id.tvModelBedroom);
        tvBathroom = itemView.findViewById(R.id.tvModelBathroom);
        tvPrice = itemView.findViewById(R.id.tvModelPrice);

    }

    public ImageViewListItem getImageViewListItem() {
        return imageViewListItem;
    }

    /**
     * RecyclerView reuses holders, so each bind should call this to replace the image left from
     * the previous row.
     */
    public void setImageViewListItem(String thumbUrl) {
        mUtils.glideSetupViewUrl(thumbUrl, this.imageViewListItem);
    }

    public TextView getTvProjectName() {
        return tvProjectName;
    }

    public void setTvProjectName(String name) {
        this.tvProjectName.setText(name);
    }

    public TextView getTvTypeLabel() {
        return tvTypeLabel;
    }

    public void setTvTypeLabel(String label) {
        this.tvTypeLabel.setText(label);
    }

    public TextView getTvType() {
        return tvType;
    }

    public void setTvType(String type) {
        this.tvType.setText(type);
    }

    public TextView getTvAreaLabel() {
        return tvAreaLabel;
    }

    public void setTvAreaLabel(String label) {
        this.tvAreaLabel.setText(label);
    }

    public TextView getTvArea() {
        return tvArea;
    }

    public void setTvArea(String area) {
        this.tvArea.setText(area);
    }

    public TextView getTvBedRoomLabel() {
        return tvBedRoomLabel;
    }

    public void setTvBedRoomLabel(String label) {
        this.tvBedRoomLabel.setText(label);
    }

    public TextView getTvBedroom() {
        return tvBedroom;
    }

    public void setTvBedroom(String room) {
        // Logs under TAG with the method name and the value before the text is set.
        mUtils.printLog(TAG, "setTvBedroom", room);
        this.tvBedroom.setText(room);
    }

    public TextView getTvBathRoomLabel() {
        return tvBathRoomLabel;
    }

    public void setTvBathRoomLabel(String label) {
        this.tvBathRoomLabel.setText(label);
    }

    public TextView getTvBathroom() {
        return tvBathroom;
    }

    public void setTvBathroom(String bathroom) {
        this.tvBathroom.setText(bathroom);
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    /**
     * The price arrives as ready-made text; no formatting is done here.
     */
    public void setTvPrice(String price) {
        this.tvPrice.setText(price);
    }
}
