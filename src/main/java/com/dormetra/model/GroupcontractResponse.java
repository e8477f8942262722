/*
 * Carries a contact's mobile number and title, which Gson reads from JSON under the annotated
 * keys.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or changing fields changes the computed one and older
 * serialized copies will no longer read back.
 */
public class GroupcontractResponse implements Serializable {

    @SerializedName("contact_mobile")
    private String contact_mobile;

    @SerializedName("contact_title")
    private String contact_title;
    public String getContact_title() {
        return contact_title;
    }

    public void setContact_title(String contact_title) {
        this.contact_title = contact_title;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }


}
