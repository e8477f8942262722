/*
 * Plain holder for one floor option: its own id, the id of the project it belongs to, and a floor
 * name. All three are strings that start null and are stored as given.
 */
package com.dormetra.customerportal.view.model;

public class SortProjectFloorModel {

    private String floorId;
    /**
     * Stored as a plain string; nothing in this class filters or groups floors by project.
     */
    private String floorProjectId;
    private String floorFloorName;

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorProjectId() {
        return floorProjectId;
    }

    public void setFloorProjectId(String floorProjectId) {
        this.floorProjectId = floorProjectId;
    }

    public String getFloorFloorName() {
        return floorFloorName;
    }

    public void setFloorFloorName(String floorFloorName) {
        this.floorFloorName = floorFloorName;
    }
}
