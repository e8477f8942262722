/*
 * Returns fixed keys through argument-free instance methods with no state, several of them shared
 * with ApiKey strings such as p_key, companyid and project_id. Some values repeat under two
 * methods: unit_id and unitId both give unit_id, and favUnitname and unit_name both give
 * unit_name.
 */
package com.dormetra.customerportal.util.appkey;

public class ApplicationKey {
    public String favId() {
        return "id";
    }

    public String favCover() {
        return "cover";
    }

    public String favName() {
        return "name";
    }

    public String favLocation() {
        return "location";
    }

    public String favUnitname() {
        return "unit_name";
    }

    public String unit_id() {
        return "unit_id";
    }

    public String favType() {
        return "type";
    }

    public String favBedroom() {
        return "bedroom";
    }

    public String favBathroom() {
        return "bathroom";
    }

    public String favBuilding() {
        return "building";
    }

    public String favFloor() {
        return "floor";
    }

    public String favArea() {
        return "area";
    }

    public String favRating() {
        return "rating";
    }

    public String favPrice() {
        return "price";
    }


    /**
     * Unlike most values here, hotdealPrice keeps its camel-case capital.
     */
    public String hotdealPrice() {
        return "hotdealPrice";
    }

    public String projectId() {
        return "project_id";
    }

    public String newsId() {
        return "news_id";
    }

    /**
     * The method name is camel case, but the value companyid has neither a capital nor an
     * underscore.
     */
    public String companyId() {
        return "companyid";
    }

    public String contractId() {
        return "contract_id";
    }

    public String modelId() {
        return "model_id";
    }

    public String termId() {
        return "term_id";
    }

    /**
     * Returns position, without the list part of the method name.
     */
    public String listPosition() {
        return "position";
    }

    public String unitId() {
        return "unit_id";
    }

    public String unit_name() {
        return "unit_name";
    }

    public String modelType() {
        return "model_type";
    }

    public String barcode() {
        return "barcode";
    }

    public String invoice() {
        return "invoice";
    }

    public String amount() {
        return "amount";
    }

    public String arrGallery() {
        return "gallery";
    }

    public String infoUrl() {
        return "url";
    }

    public String myunitToolbarTitle() {
        return "title";
    }

    /**
     * The only method returning an int instead of a String, so callers compare it with == against
     * an int rather than with equals.
     */
    public int responseCodeSuccess() {
        return 200;
    }

    public String keySuccess() {
        return "success";
    }

    public String mobile() {
        return "mobile";
    }

    public String p_key() {
        return "p_key";
    }
}
