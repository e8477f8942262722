package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;

/**
 * Row for one room model of a project. Area, room counts and price are kept as raw Strings, so
 * nothing here parses numbers. All fields stay null until set.
 */
public class ModelListModel extends BaseOrderDetailItem {

    private String modelId;
    private String modelType;
    private String modelArea;
    private String bedRoom;
    private String bathRoom;
    private String price;
    private String image640;

    /**
     * The caller's type goes to the base class as given (7).
     */
    public ModelListModel(int type) {
        super(type);
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelArea() {
        return modelArea;
    }

    public void setModelArea(String modelArea) {
        this.modelArea = modelArea;
    }

    public String getBedRoom() {
        return bedRoom;
    }

    public void setBedRoom(String bedRoom) {
        this.bedRoom = bedRoom;
    }

    public String getBathRoom() {
        return bathRoom;
    }

    public void setBathRoom(String bathRoom) {
        this.bathRoom = bathRoom;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage640() {
        return image640;
    }

    public void setImage640(String image640) {
        this.image640 = image640;
    }
}
