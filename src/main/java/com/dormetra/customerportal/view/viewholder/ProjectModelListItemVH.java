/*
 * Holds the views of one model row in a RecyclerView list: the constructor looks up a cover image,
 * five label/value TextView pairs and a button text once, then gives every TextView the typeface
 * from a Utils instance. Binding code fills the row through the String setters, which only change
 * text, or reaches the views through the getters. The image is loaded by passing a URL to the same
 * Utils instance. Because the typeface is set at creation, a recycled holder keeps it and
 * rebinding never needs to reapply it.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

public class ProjectModelListItemVH extends RecyclerView.ViewHolder {

    /**
     * Each findViewById must succeed: if the inflated layout lacks one of these ids, that field
     * stays null and the setTypeface calls below throw NullPointerException while the holder is
     * being created.
     */
    public ProjectModelListItemVH(@NonNull View itemView) {
        super(itemView);
        this.constLayoutItem = itemView.findViewById(R.id.constLayoutItem);
        this.imageViewListItem = itemView.findViewById(R.id.ivProjectCover);
        this.tvModelTypeLabel = itemView.findViewById(R.id.tvModelTypeLabel);
        this.tvModelType = itemView.findViewById(R.id.tvModelType);
        this.tvModelAreaLabel = itemView.findViewById(R.id.tvModelAreaLabel);
        this.tvModelArea = itemView.findViewById(R.id.tvModelArea);
        this.tvModelBedRoomLabel = itemView.findViewById(R.id.tvModelBedRoomLabel);
        this.tvModelBedroom = itemView.findViewById(R.id.tvModelBedroom);
        this.tvModelBathRoomLabel = itemView.findViewById(R.id.tvModelBathRoomLabel);
        this.tvModelBathroom = itemView.findViewById(R.id.tvModelBathroom);
        this.tvModelPriceLabel = itemView.findViewById(R.id.tvModelPriceLabel);
        this.tvModelPrice = itemView.findViewById(R.id.tvModelPrice);
        this.tvButton = itemView.findViewById(R.id.tvButton);

        // mUtils is usable here even though it is declared below the constructor, because Java
        // runs field initializers right after super(itemView) and before the rest of the body. The
        // image view and constLayoutItem get no typeface.
        tvModelTypeLabel.setTypeface(mUtils.getTypeFace());
        tvModelType.setTypeface(mUtils.getTypeFace());
        tvModelAreaLabel.setTypeface(mUtils.getTypeFace());
        tvModelArea.setTypeface(mUtils.getTypeFace());
        tvModelBedRoomLabel.setTypeface(mUtils.getTypeFace());
        tvModelBedroom.setTypeface(mUtils.getTypeFace());
        tvModelBathRoomLabel.setTypeface(mUtils.getTypeFace());
        tvModelBathroom.setTypeface(mUtils.getTypeFace());
        tvModelPriceLabel.setTypeface(mUtils.getTypeFace());
        tvModelPrice.setTypeface(mUtils.getTypeFace());
        tvButton.setTypeface(mUtils.getTypeFace());

    }

    /**
     * One helper per holder, shared by the typeface calls and the image loading.
     */
    private Utils mUtils = new Utils();

    /**
     * Public with no accessor, so outside code reaches the row container directly.
     */
    public ConstraintLayout constLayoutItem;
    private ImageViewListItem imageViewListItem;
    private TextView tvModelTypeLabel, tvModelType, tvModelAreaLabel, tvModelArea,
            tvModelBedRoomLabel, tvModelBedroom, tvModelBathRoomLabel, tvModelBathroom,
            tvModelPriceLabel, tvModelPrice, tvButton;

    public ImageViewListItem getImageViewListItem() {
        return imageViewListItem;
    }

    /**
     * Loads nothing itself: the URL and the target view go to Utils.glideSetupViewUrl, so how a
     * null or empty URL is handled is decided there.
     */
    public void setImageViewListItem(String url) {
        mUtils.glideSetupViewUrl(url, this.imageViewListItem);
    }

    public TextView getTvModelTypeLabel() {
        return tvModelTypeLabel;
    }

    /**
     * Each setter writes text only; the matching getter returns the view for any other change,
     * such as colour or visibility.
     */
    public void setTvModelTypeLabel(String label) {
        this.tvModelTypeLabel.setText(label);
    }

    public TextView getTvModelType() {
        return tvModelType;
    }

    public void setTvModelType(String modelType) {
        this.tvModelType.setText(modelType);
    }

    public TextView getTvModelAreaLabel() {
        return tvModelAreaLabel;
    }

    public void setTvModelAreaLabel(String tvModelAreaLabel) {
        this.tvModelAreaLabel.setText(tvModelAreaLabel);
    }

    public TextView getTvModelArea() {
        return tvModelArea;
    }

    public void setTvModelArea(String modelArea) {
        this.tvModelArea.setText(modelArea);
    }

    public TextView getTvModelBedRoomLabel() {
        return tvModelBedRoomLabel;
    }

    public void setTvModelBedRoomLabel(String tvModelBedRoomLabel) {
        this.tvModelBedRoomLabel.setText(tvModelBedRoomLabel);
    }

    public TextView getTvModelBedroom() {
        return tvModelBedroom;
    }

    public void setTvModelBedroom(String modelBedroom) {
        this.tvModelBedroom.setText(modelBedroom);
    }

    public TextView getTvModelBathRoomLabel() {
        return tvModelBathRoomLabel;
    }

    public void setTvModelBathRoomLabel(String tvModelBathRoomLabel) {
        this.tvModelBathRoomLabel.setText(tvModelBathRoomLabel);
    }

    public TextView getTvModelBathroom() {
        return tvModelBathroom;
    }

    public void setTvModelBathroom(String modelBathroom) {
        this.tvModelBathroom.setText(modelBathroom);
    }

    public TextView getTvModelPriceLabel() {
        return tvModelPriceLabel;
    }

    public void setTvModelPriceLabel(String tvModelPriceLabel) {
        this.tvModelPriceLabel.setText(tvModelPriceLabel);
    }

    public TextView getTvModelPrice() {
        return tvModelPrice;
    }

    public void setTvModelPrice(String modelPrice) {
        this.tvModelPrice.setText(modelPrice);
    }

    public TextView getTvButton() {
        return tvButton;
    }

    public void setTvButton(String tvButton) {
        this.tvButton.setText(tvButton);
    }
}
