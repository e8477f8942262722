package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;

/**
 * Row for one of the member's units. Every field is a String stored as given and stays null
 * until set. location is kept but has no getter, since no screen shows it.
 */
public class MyUnitListModel extends BaseOrderDetailItem {

    private String myUnitId;
    private String projectName;
    private String location;
    private String unitType;
    private String unitName;
    private String contractId;
    private String floor;

    /**
     * The caller's type goes to the base class as given (6).
     */
    public MyUnitListModel(int type) {
        super(type);
    }

    public String getMyUnitId() {
        return myUnitId;
    }

    public void setMyUnitId(String myUnitId) {
        this.myUnitId = myUnitId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
