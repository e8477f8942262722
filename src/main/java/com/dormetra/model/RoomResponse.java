/*
 * Models one unit record as Gson reads it from JSON: project and member identifiers, unit
 * identifiers, contract and sale-order data, and the unit's model, floor and tower. Every value,
 * identifiers included, is held as a string under the JSON key in its annotation. Keys the JSON
 * omits leave their fields null. The setters only assign fields and do no checking.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class RoomResponse {
    @SerializedName("ProjectID")
    private String ProjectID;

    @SerializedName("MemberID")
    private String MemberID;

    /**
     * UnitID and UnitNumber come from separate keys, and neither is derived from the other here.
     */
    @SerializedName("UnitID")
    private String UnitID;

    @SerializedName("UnitNumber")
    private String UnitNumber;

    /**
     * The three project-name keys are read separately, and none falls back to another, so a
     * missing one stays null even when the others are present.
     */
    @SerializedName("ProjectNameTh")
    private String ProjectNameTh;

    @SerializedName("ProjectName")
    private String ProjectName;

    @SerializedName("ProjectNameEng")
    private String ProjectNameEng;


    @SerializedName("ContractNumber")
    private String ContractNumber;

    /**
     * The status stays an unparsed string, and this class does not check it against any set of
     * values.
     */
    @SerializedName("SaleOrderStatus")
    private String SaleOrderStatus;

    @SerializedName("ModelName")
    private String ModelName;

    /**
     * Floor and tower are held as text rather than numbers, so sorting them as strings puts "10"
     * before "9".
     */
    @SerializedName("FloorName")
    private String FloorName;

    @SerializedName("TowerName")
    private String TowerName;

    public String getTowerName() {
        return TowerName;
    }

    public void setTowerName(String towerName) {
        TowerName = towerName;
    }

    public String getFloorName() {
        return FloorName;
    }

    public void setFloorName(String floorName) {
        FloorName = floorName;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public String getSaleOrderStatus() {
        return SaleOrderStatus;
    }

    public void setSaleOrderStatus(String saleOrderStatus) {
        SaleOrderStatus = saleOrderStatus;
    }

    public String getContractNumber() {
        return ContractNumber;
    }

    public void setContractNumber(String contractNumber) {
        ContractNumber = contractNumber;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getUnitNumber() {
        return UnitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        UnitNumber = unitNumber;
    }

    public String getProjectNameTh() {
        return ProjectNameTh;
    }

    public void setProjectNameTh(String projectNameTh) {
        ProjectNameTh = projectNameTh;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getProjectNameEng() {
        return ProjectNameEng;
    }

    public void setProjectNameEng(String projectNameEng) {
        ProjectNameEng = projectNameEng;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }
}
