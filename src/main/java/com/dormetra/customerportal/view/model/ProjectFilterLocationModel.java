package com.dormetra.customerportal.view.model;

/**
 * Location name and id pair for the filter spinner. Both are strings and stay null until their
 * setters run.
 */
public class ProjectFilterLocationModel {

    private String locationId;
    private String locationName;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
