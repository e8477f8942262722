/*
 * Carries one hot-deal listing as a list item of view type TYPE_HOTDEAL_LIST. It holds the listing
 * details (id, project name, type, area, bedroom and bathroom counts, price) and an image title,
 * an original image and three sized image variants. Every value is a string passed through
 * unchanged getters and setters, so the caller must parse or format price, area and room counts.
 */
package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ViewType;

public class HotdealListModel extends BaseOrderDetailItem {

    /**
     * Listing fields stay strings even where the content is numeric, such as room counts or price;
     * nothing here validates them, and each starts null.
     */
    private String hotdealId;
    private String hotdealProjectName;
    private String hotdealType;
    private String hotdealArea;
    private String hotdealBedroom;
    private String hotdealBathroom;
    private String hotdealPrice;

    /**
     * The image fields follow the same set as GalleryModel, but the title and original carry an
     * image prefix here.
     */
    private String imageTitle;
    private String imageOriginal;
    private String image1024;
    private String image640;
    private String image340;

    /**
     * Every instance gets TYPE_HOTDEAL_LIST from the base class; the viewType argument has no
     * effect on it.
     */
    public HotdealListModel(int viewType) {
        super(ViewType.TYPE_HOTDEAL_LIST);
    }

    public String getHotdealId() {
        return hotdealId;
    }

    public void setHotdealId(String hotdealId) {
        this.hotdealId = hotdealId;
    }

    public String getHotdealProjectName() {
        return hotdealProjectName;
    }

    public void setHotdealProjectName(String hotdealProjectName) {
        this.hotdealProjectName = hotdealProjectName;
    }

    public String getHotdealType() {
        return hotdealType;
    }

    public void setHotdealType(String hotdealType) {
        this.hotdealType = hotdealType;
    }

    public String getHotdealArea() {
        return hotdealArea;
    }

    public void setHotdealArea(String hotdealArea) {
        this.hotdealArea = hotdealArea;
    }

    public String getHotdealBedroom() {
        return hotdealBedroom;
    }

    public void setHotdealBedroom(String hotdealBedroom) {
        this.hotdealBedroom = hotdealBedroom;
    }

    public String getHotdealBathroom() {
        return hotdealBathroom;
    }

    public void setHotdealBathroom(String hotdealBathroom) {
        this.hotdealBathroom = hotdealBathroom;
    }

    public String getHotdealPrice() {
        return hotdealPrice;
    }

    public void setHotdealPrice(String hotdealPrice) {
        this.hotdealPrice = hotdealPrice;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImageOriginal() {
        return imageOriginal;
    }

    public void setImageOriginal(String imageOriginal) {
        this.imageOriginal = imageOriginal;
    }

    public String getImage1024() {
        return image1024;
    }

    public void setImage1024(String image1024) {
        this.image1024 = image1024;
    }

    public String getImage640() {
        return image640;
    }

    public void setImage640(String image640) {
        this.image640 = image640;
    }

    public String getImage340() {
        return image340;
    }

    public void setImage340(String image340) {
        this.image340 = image340;
    }
}
