/*
 * Supplies fixed string keys through argument-free instance methods that hold no state, so any
 * instance returns the same values and calls can happen in any order. The getKey methods return
 * slash-separated paths, and the prop methods return one bare segment matching the first part of
 * the related paths, such as project for project/list. Paths ending in a slash are shaped for a
 * suffix to be appended, while those without one read as complete.
 */
package com.dormetra.customerportal.util.analytic;

public class AnalyticKey {
    /**
     * Ends with a slash, unlike propBooking, so appending an id such as 7 yields booking/7 rather
     * than booking7.
     */
    public String getKeyBooking() {
        return "booking/";
    }

    /**
     * Returns the same value as propPrivacy. The same overlap holds for terms, language, favorite,
     * repassword, verify, setting, inbox, calendar, home and information, so a value alone cannot
     * show which method produced it.
     */
    public String getKeyPrivacy() {
        return "privacy";
    }

    public String getKeyTerms() {
        return "terms";
    }

    public String getKeyLanguage() {
        return "language";
    }

    public String getKeyFavorite() {
        return "favorite";
    }

    public String getKeyRepassword() {
        return "repassword";
    }

    public String getKeyVerify() {
        return "verify";
    }

    public String getKeySetting() {
        return "setting";
    }

    public String getKeyInbox() {
        return "inbox";
    }

    public String getKeyCalendar() {
        return "calendar";
    }

    public String getKeyShare() {
        return "share";
    }

    public String getKeyHome() {
        return "home";
    }

    public String getKeyInformation() {
        return "information";
    }

    /**
     * Has no trailing slash, unlike getKeyHotdealDetail, so this path is complete as returned.
     */
    public String getKeyHotdealList() {
        return "hotdeal/list";
    }

    public String getKeyHotdealDetail() {
        return "hotdeal/detail/";
    }

    public String getKeyNewsList() {
        return "news/list/";
    }

    public String getKeyNewsDetail() {
        return "news/detail/";
    }

    public String getKeyProjectList() {
        return "project/list";
    }

    public String getKeyProjectDetail() {
        return "project/detail/";
    }

    public String getKeyProjectMap() {
        return "project/map/";
    }

    public String getKeyProjectFactsheet() {
        return "project/factsheet/";
    }

    public String getKeyModelList() {
        return "model/list/";
    }

    public String getKeyModelDetail() {
        return "model/detail/";
    }

    public String getKeyUnitList() {
        return "unit/list";
    }

    public String getKeyProjectReview() {
        return "project/review/";
    }

    public String getKeyProjectProgress() {
        return "project/progress/";
    }

    public String getKeyProjectMenu() {
        return "project/menu/";
    }

    public String getKeyContractList() {
        return "contract/list";
    }

    public String getKeyContractDetail() {
        return "contract/detail/";
    }

    public String getKeyContractInvoice() {
        return "contract/invoice/";
    }

    public String getKeyContractReceipt() {
        return "contract/recept/";
    }

    public String getKeyContractUpload() {
        return "contract/upload/";
    }

    public String getKeyContractRepaire() {
        return "contract/repair/";
    }

    /**
     * Like getKeyContractList and unlike the other contract keys, this path has no trailing slash,
     * so a suffix appended directly would fuse onto barcode.
     */
    public String getKeyContractBarcode() {
        return "contract/barcode";
    }

    public String getKeyContractPrice() {
        return "contract/price/";
    }

    public String getKeyContractTotal() {
        return "contract/total/";
    }

    /**
     * Neither about key ends in a slash, so both read as finished paths.
     */
    public String getKeyAboutMenu() {
        return "about/menu";
    }

    public String getKeyAboutDetail() {
        return "about/detail";
    }

    public String getKeyGallery() {
        return "gallery/detail/";
    }

    public String getKeyContractMenu() {
        return "contract/menu/";
    }

    /**
     * Starts with receipt rather than contract, so it does not share the contract prefix used by
     * the other receipt key.
     */
    public String getWebReceipt() {
        return "receipt/detail/";
    }

    public String getWebInvoice() {
        return "invoice/detail/";
    }

    /**
     * Bare segment with no slash, equal to the first segment of getKeyHotdealList and
     * getKeyHotdealDetail.
     */
    public String propHotdeal() {
        return "hotdeal";
    }

    public String propUnit() {
        return "unit";
    }

    public String propModel() {
        return "model";
    }

    public String propNews() {
        return "news";
    }

    public String propProject() {
        return "project";
    }

    public String propBooking() {
        return "booking";
    }

    public String propCalendar() {
        return "calendar";
    }

    public String propHome() {
        return "home";
    }

    public String propLanguage() {
        return "language";
    }

    public String propPrivacy() {
        return "privacy";
    }

    public String propGallery() {
        return "gallery";
    }

    public String propTerms() {
        return "terms";
    }

    public String propInformation() {
        return "information";
    }

    public String propVerify() {
        return "verify";
    }

    public String propFavorite() {
        return "favorite";
    }

    public String propInbox() {
        return "inbox";
    }

    public String propContract() {
        return "contract";
    }

    public String propRepassword() {
        return "repassword";
    }

    public String propSetting() {
        return "setting";
    }

    public String propAbout() {
        return "about";
    }
}
