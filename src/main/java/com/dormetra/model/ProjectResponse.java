/*
 * Models one project entry as Gson reads it from JSON: identifiers, names in two languages, a
 * block of PM2.5 display fields and three nested lists. Gson maps each field by the key in its
 * annotation. It builds list elements as GroupcontractResponse, NewsResponse and PrivilegeResponse
 * objects from each field's generic type. Keys missing from the JSON leave their fields null,
 * lists included, so callers must check before iterating.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectResponse {
    /**
     * Identifiers are kept as strings exactly as sent, so no numeric parsing or range check
     * happens here.
     */
    @SerializedName("ProjectID")
    private String ProjectID;

    @SerializedName("MemberID")
    private String MemberID;

    @SerializedName("ProjectNameEng")
    private String ProjectNameEng;

    @SerializedName("ProjectNameTh")
    private String ProjectNameTh;

    //PM2.5
    @SerializedName("PM25_TEXT")
    private String PM25_TEXT;
    @SerializedName("PM25_ICON")
    private String PM25_ICON;
    @SerializedName("PM25_COLOR")
    private String PM25_COLOR;
    @SerializedName("PM25_BGCOLOR")
    private String PM25_BGCOLOR;
    /**
     * The reading and the AQI arrive as strings, so a caller must parse them before any arithmetic
     * or comparison, and the text may not be numeric.
     */
    @SerializedName("PM25_VALUE")
    private String PM25_VALUE;
    @SerializedName("PM25_UNIT")
    private String PM25_UNIT;
    @SerializedName("PM25_AQI")
    private String PM25_AQI;

    /**
     * The field name differs from the JSON key Groupcontract, and only the annotation value
     * decides what Gson reads: renaming the field leaves parsing unchanged, but editing the
     * annotation changes the key.
     */
    @SerializedName("Groupcontract")
    private List<GroupcontractResponse> listGroupcontract;

    @SerializedName("News")
    private List<NewsResponse>newsResponse;

    @SerializedName("Privilege")
    private List<PrivilegeResponse>privilegeResponse;

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }


    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getProjectNameEng() {
        return ProjectNameEng;
    }

    public void setProjectNameEng(String projectNameEng) {
        ProjectNameEng = projectNameEng;
    }

    public String getProjectNameTh() {
        return ProjectNameTh;
    }

    public void setProjectNameTh(String projectNameTh) {
        ProjectNameTh = projectNameTh;
    }

    public List<GroupcontractResponse> getListGroupcontract() {
        return listGroupcontract;
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * getListGroupcontract.
     */
    public void setListGroupcontract(List<GroupcontractResponse> listGroupcontract) {
        this.listGroupcontract = listGroupcontract;
    }

    public List<NewsResponse> getNewsResponse() {
        return newsResponse;
    }

    public void setNewsResponse(List<NewsResponse> newsResponse) {
        this.newsResponse = newsResponse;
    }

    public List<PrivilegeResponse> getPrivilegeResponse() {
        return privilegeResponse;
    }

    public String getPM25_TEXT() {
        return PM25_TEXT;
    }

    public void setPM25_TEXT(String pM25_TEXT) {
        this.PM25_TEXT = pM25_TEXT;
    }

    public String getPM25_ICON() {
        return PM25_ICON;
    }

    public void setPM25_ICON(String pM25_ICON) {
        this.PM25_ICON = pM25_ICON;
    }

    public String getPM25_COLOR() {
        return PM25_COLOR;
    }

    public void setPM25_COLOR(String pM25_COLOR) {
        this.PM25_COLOR = pM25_COLOR;
    }

    public String getPM25_BGCOLOR() {
        return PM25_BGCOLOR;
    }

    public void setPM25_BGCOLOR(String pM25_BGCOLOR) {
        this.PM25_BGCOLOR = pM25_BGCOLOR;
    }

    public String getPM25_VALUE() {
        return PM25_VALUE;
    }

    public void setPM25_VALUE(String pM25_VALUE) {
        this.PM25_VALUE = pM25_VALUE;
    }

    public String getPM25_UNIT() {
        return PM25_UNIT;
    }

    public void setPM25_UNIT(String pM25_UNIT) {
        this.PM25_UNIT = pM25_UNIT;
    }

    public String getPM25_AQI() {
        return PM25_AQI;
    }

    public void setPM25_AQI(String pM25_AQI) {
        this.PM25_AQI = pM25_AQI;
    }

    /**
     * This setter sits apart from its getter, after the PM2.5 accessors; it stores the passed list
     * as given, null included.
     */
    public void setPrivilegeResponse(List<PrivilegeResponse> privilegeResponse) {
        this.privilegeResponse = privilegeResponse;
    }
}
