package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;

/**
 * Project row for the home project list and the favourite project list. Every field, rating
 * included, is a String stored as given and stays null until set.
 */
public class ProjectListModel extends BaseOrderDetailItem {

    private String projectId;
    private String projectName;
    private String location;
    private String image640;
    private String image340;
    private String rating;

    /**
     * The caller's type goes to the base class as given (1 on the home list, 3 in the favourite list).
     */
    public ProjectListModel(int type) {
        super(type);
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
