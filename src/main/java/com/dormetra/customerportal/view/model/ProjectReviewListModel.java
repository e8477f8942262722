package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;

/**
 * Review row for a project. The rating is kept as the raw String from the server and stays
 * null until set, like every other field.
 */
public class ProjectReviewListModel extends BaseOrderDetailItem {

    private String userName;
    private String description;
    private String displayDate;
    private String rating;

    /**
     * The caller's type goes to the base class as given (10).
     */
    public ProjectReviewListModel(int type) {
        super(type);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
