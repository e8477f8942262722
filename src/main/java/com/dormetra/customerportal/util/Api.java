/*
 * Builds every backend URL and reads the API user and password from string resources at call time;
 * nothing is cached. getResources goes through Contextor, so any getter called before
 * MainApplication.onCreate has run init gets a null Context and throws a NullPointerException.
 * getUrl joins api_url and "api/" with no separator, so api_url must end in a slash, or the host
 * and "api" run together.
 */
package com.dormetra.customerportal.util;

import android.content.res.Resources;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;

/**
 * Backend addresses and credentials, all taken from the settings in res/values. Every URL getter
 * returns api_url + "api/" + its own name without the leading "get", so getHomeLogin() gives
 * "<api_url>api/HomeLogin". The settings are read on each call through Contextor, so an Api may
 * be created before the application is.
 */
public class Api {

    /**
     * Holds no state, so instances are interchangeable and cheap to create wherever a URL is
     * needed.
     */
    public Api() {
    }

    /**
     * Looked up afresh on every call; this is the only member that touches the Context.
     */
    private Resources getResources() {
        return Contextor.getInstance().getContext().getResources();
    }

    /**
     * The path is appended as given, with no encoding, so it must be a plain segment such as
     * "NewsList".
     */
    private String getUrl(String path) {
        return getResources().getString(R.string.api_url) + "api/" + path;
    }

    /**
     * Read from api_username and api_password like the URLs, so changing the credentials needs
     * only the resource values.
     */
    public String getApiUser() {
        return getResources().getString(R.string.api_username);
    }

    public String getApiPass() {
        return getResources().getString(R.string.api_password);
    }

    /**
     * Page size of the paged lists; callers paste it into their JSON bodies as a string.
     */
    public String getRecordPerpage() {
        // This is a constant, not a resource setting. A caller that pastes it into a body asks for
        // ten records per page, and changing it here changes that for every caller at once.
        return "10";
    }

    /**
     * Gives "<api_url>api/SWITCHLANGUAGE"; the path keeps its capitals exactly as written.
     */
    public String getSWITCHLANGUAGE() {
        return getUrl("SWITCHLANGUAGE");
    }

    public String getHomeLogin() {
        return getUrl("HomeLogin");
    }

    public String getHomeForgotPassword() {
        return getUrl("HomeForgotPassword");
    }

    public String getHomeRegister() {
        return getUrl("HomeRegister");
    }

    public String getHomeList() {
        return getUrl("HomeList");
    }

    public String getInsertDeviceUser() {
        return getUrl("InsertDeviceUser");
    }

    public String getSettingVerify() {
        return getUrl("SettingVerify");
    }

    public String getSettingResetPassword() {
        return getUrl("SettingResetPassword");
    }

    public String getSettingEditProfile() {
        return getUrl("SettingEditProfile");
    }

    public String getAboutPrivacy() {
        return getUrl("AboutPrivacy");
    }

    public String getAboutTerms() {
        return getUrl("AboutTerms");
    }

    public String getAboutDeveloper() {
        return getUrl("AboutDeveloper");
    }

    public String getInboxList() {
        return getUrl("InboxList");
    }

    public String getInboxUnread() {
        return getUrl("InboxUnread");
    }

    public String getInboxUpdate() {
        return getUrl("InboxUpdate");
    }

    public String getCalendar() {
        return getUrl("Calendar");
    }

    public String getHotdealList() {
        return getUrl("HotdealList");
    }

    public String getHotdealDetail() {
        return getUrl("HotdealDetail");
    }

    public String getNewsList() {
        return getUrl("NewsList");
    }

    public String getNewsDetail() {
        return getUrl("NewsDetail");
    }

    public String getProjectDetailMenu() {
        return getUrl("ProjectDetailMenu");
    }

    public String getProjectConcept() {
        return getUrl("ProjectConcept");
    }

    public String getProjectFactsheet() {
        return getUrl("ProjectFactsheet");
    }

    public String getProjectMap() {
        return getUrl("ProjectMap");
    }

    public String getProjectModelList() {
        return getUrl("ProjectModelList");
    }

    public String getProjectModelDetail() {
        return getUrl("ProjectModelDetail");
    }

    public String getProjectProgress() {
        return getUrl("ProjectProgress");
    }

    public String getProjectReviewList() {
        return getUrl("ProjectReviewList");
    }

    public String getProjectReviewInsert() {
        return getUrl("ProjectReviewInsert");
    }

    public String getProjectGallery() {
        return getUrl("ProjectGallery");
    }

    public String getProjectUnitList() {
        return getUrl("ProjectUnitList");
    }

    public String getProjectUnitDetail() {
        return getUrl("ProjectUnitDetail");
    }

    public String getProjectUnitBooking() {
        return getUrl("ProjectUnitBooking");
    }

    public String getProjectUnitFilterTower() {
        return getUrl("ProjectUnitFilterTower");
    }

    public String getProjectUnitFilterFloor() {
        return getUrl("ProjectUnitFilterFloor");
    }

    public String getProjectFilterType() {
        return getUrl("ProjectFilterType");
    }

    public String getProjectFilterLocation() {
        return getUrl("ProjectFilterLocation");
    }

    /**
     * The path string, not the method name, decides the URL, so renaming a getter leaves its
     * endpoint unchanged.
     */
    public String getProjectFilerBts() {
        return getUrl("ProjectFilerBts");
    }

    /**
     * The MyUnit getters follow the same rule; for example, getMyUnitPaidHistory gives
     * "<api_url>api/MyUnitPaidHistory".
     */
    public String getMyUnitList() {
        return getUrl("MyUnitList");
    }

    public String getMyUnitSummary() {
        return getUrl("MyUnitSummary");
    }

    public String getMyUnitPriceDetail() {
        return getUrl("MyUnitPriceDetail");
    }

    public String getMyUnitContractDetail() {
        return getUrl("MyUnitContractDetail");
    }

    public String getMyUnitInvoice() {
        return getUrl("MyUnitInvoice");
    }

    public String getMyUnitLastBill() {
        return getUrl("MyUnitLastBill");
    }

    public String getMyUnitPaidHistory() {
        return getUrl("MyUnitPaidHistory");
    }

    public String getMyUnitUploadReceipt() {
        return getUrl("MyUnitUploadReceipt");
    }

    public String getMyUnitRepairList() {
        return getUrl("MyUnitRepairList");
    }

    public String getMyUnitRepairCreate() {
        return getUrl("MyUnitRepairCreate");
    }

    public String getMyUnitRepairCloseJob() {
        return getUrl("MyUnitRepairCloseJob");
    }

    /**
     * Takes no arguments, so anything a request needs beyond this path is added by the caller.
     */
    public String getPayment() {
        return getUrl("Payment");
    }
}
