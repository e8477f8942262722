/*
 * Plain holder for one tower option, pairing a name with an id. Both are strings that start null
 * and are returned exactly as set.
 */
package com.dormetra.customerportal.view.model;

public class SortProjectTowerModel {

    private String sortTowerName;
    private String sortTowerID;

    public String getSortTowerID() {
        return sortTowerID;
    }

    public void setSortTowerID(String sortTowerID) {
        this.sortTowerID = sortTowerID;
    }

    public String getSortTowerName() {
        return sortTowerName;
    }

    public void setSortTowerName(String sortTowerName) {
        this.sortTowerName = sortTowerName;
    }
}
