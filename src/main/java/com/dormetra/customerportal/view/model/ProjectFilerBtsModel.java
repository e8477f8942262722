/*
 * Plain holder for one station entry in a project filter: a name and an id, both strings. Neither
 * value is checked, and both start null.
 */
package com.dormetra.customerportal.view.model;

public class ProjectFilerBtsModel {

    private String btsStationName;
    private String btsStationId;

    public String getBtsStationId() {
        return btsStationId;
    }

    public void setBtsStationId(String btsStationId) {
        this.btsStationId = btsStationId;
    }

    public String getBtsStationName() {
        return btsStationName;
    }

    public void setBtsStationName(String btsStationName) {
        this.btsStationName = btsStationName;
    }
}
