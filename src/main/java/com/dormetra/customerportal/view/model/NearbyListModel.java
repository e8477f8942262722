/*
 * Plain holder pairing a nearby place name with an int distance. Unlike the list item models here,
 * it has no base class and no view type.
 */
package com.dormetra.customerportal.view.model;

public class NearbyListModel {

    private String nearbyPlaceName;
    private int nearbyPlaceKm;

    public String getNearbyPlaceName() {
        return nearbyPlaceName;
    }

    public void setNearbyPlaceName(String nearbyPlaceName) {
        this.nearbyPlaceName = nearbyPlaceName;
    }

    public int getNearbyPlaceKm() {
        return nearbyPlaceKm;
    }

    public void setNearbyPlaceKm(int nearbyPlaceKm) {
        this.nearbyPlaceKm = nearbyPlaceKm;
    }
}
