package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class RoomAndProjectResponse {
    /**
     * Counts are held as strings: callers put them into TextViews, where an int would be taken as
     * a resource id.
     */
    @SerializedName("room")
    private String room;

    @SerializedName("project")
    private String project;

    public String getRoom() {
        return room;
    }

    public String getProject() {
        return project;
    }
}
