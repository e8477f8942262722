/*
 * Holds one consent record that Gson fills from JSON, with each annotation tying a field to its
 * exact JSON key; the setters only assign fields.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class ConsentResponse {
    @SerializedName("RefID")
    private String RefID;
    /**
     * Both consent flags are kept as raw strings, so callers must interpret their values.
     */
    @SerializedName("IsConsentPrivacy")
    private String IsConsentPrivacy;
    @SerializedName("IsConsentNews")
    private String IsConsentNews;


    public String getRefID() {
        return RefID;
    }

    public void setRefID(String refID) {
        RefID = refID;
    }

    public String getIsConsentPrivacy() {
        return IsConsentPrivacy;
    }

    public void setIsConsentPrivacy(String IsConsentPrivacy) {
        this.IsConsentPrivacy = IsConsentPrivacy;
    }

    public String getIsConsentNews() {
        return IsConsentNews;
    }

    public void setIsConsentNews(String isConsentNews) {
        IsConsentNews = isConsentNews;
    }
}
