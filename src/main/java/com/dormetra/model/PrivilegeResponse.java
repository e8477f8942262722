/*
 * Gson target holding a privilege's id and title, both kept as strings from the "PrivilegeID" and
 * "Title" keys.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class PrivilegeResponse {
    @SerializedName("PrivilegeID")
    private String PrivilegeID;

    @SerializedName("Title")
    private String Title;

    public String getPrivilegeID() {
        return PrivilegeID;
    }

    public String getTitle() {
        return Title;
    }
}
