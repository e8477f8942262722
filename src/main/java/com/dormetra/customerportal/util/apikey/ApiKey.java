/*
 * Returns fixed field-name strings, one per argument-free instance method, with no fields or
 * state, so any instance gives identical results and calls may happen in any order. Method names
 * do not always mirror the value: most return their own name, but some add or change words, as
 * refId gives ref_id and mapIcon gives icon. Several values differ only by case or underscore,
 * such as firstName and firstname or contractid and contract_id. String comparison is
 * case-sensitive and exact, so picking the wrong method yields a different key.
 */
package com.dormetra.customerportal.util.apikey;

public class ApiKey {
    /**
     * Each getKey-prefixed method returns the bare word after the prefix in lower case, so
     * getKeyid gives id.
     */
    public String getKeyid() {
        return "id";
    }

    public String getKeyname() {
        return "name";
    }

    public String getKeydescription() {
        return "description";
    }

    public String getKeystatus() {
        return "status";
    }

    public String getKeyvalue() {
        return "value";
    }

    /**
     * Plural of the getKeyvalue string; the two differ by one trailing s and are distinct keys.
     */
    public String values() {
        return "values";
    }

    public String getKeydate() {
        return "date";
    }

    public String getKeylocation() {
        return "location";
    }

    public String url() {
        return "url";
    }

    public String title() {
        return "title";
    }

    public String topic() {
        return "topic";
    }

    public String image() {
        return "image";
    }

    /**
     * Each image variant is the word image with the digits of the method name appended, e.g.
     * image640 gives image640, which is distinct from plain image.
     */
    public String image1024() {
        return "image1024";
    }

    public String image640() {
        return "image640";
    }

    public String image340() {
        return "image340";
    }

    public String original() {
        return "original";
    }

    /**
     * datetime and unixtime are separate keys, and nothing in this class converts between them.
     */
    public String datetime() {
        return "datetime";
    }

    public String unixtime() {
        return "unixtime";
    }

    /**
     * total_page and page are separate keys; the underscore form follows the snake_case used by
     * most multi-word values here.
     */
    public String total_page() {
        return "total_page";
    }

    public String page() {
        return "page";
    }

    /**
     * Name and value differ: keyType returns type, the same string ApplicationKey.favType returns.
     */
    public String keyType() {
        return "type";
    }

    public String rating() {
        return "rating";
    }

    /**
     * Returns icon, not mapIcon; the method name is not part of the value.
     */
    public String mapIcon() {
        return "icon";
    }

    public String latitude() {
        return "latitude";
    }

    public String longitude() {
        return "longitude";
    }

    public String target_view() {
        return "target_view";
    }

    public String short_description() {
        return "short_description";
    }

    public String header() {
        return "header";
    }

    public String body() {
        return "body";
    }

    public String detail() {
        return "detail";
    }

    public String message() {
        return "message";
    }

    public String rdate() {
        return "rdate";
    }

    public String total_unit() {
        return "total_unit";
    }

    public String total_building() {
        return "total_building";
    }

    public String total_floor() {
        return "total_floor";
    }

    public String building_id() {
        return "building_id";
    }

    public String building() {
        return "building";
    }

    /**
     * projectid has no underscore, while project_id below has one, so the two strings are not
     * interchangeable.
     */
    public String projectid() {
        return "projectid";
    }

    public String unitname() {
        return "unitname";
    }

    public String floorid() {
        return "floorid";
    }

    public String floorname() {
        return "floorname";
    }

    public String unittype_id() {
        return "unittype_id";
    }

    public String area() {
        return "area";
    }

    public String price() {
        return "price";
    }

    public String towerid() {
        return "towerid";
    }

    public String towername() {
        return "towername";
    }

    public String data() {
        return "data";
    }

    public String fullname() {
        return "fullname";
    }

    /**
     * Camel-case firstName; firstname further down is lower case, and equals treats them as
     * different keys.
     */
    public String firstName() {
        return "firstName";
    }

    public String mobile() {
        return "mobile";
    }

    public String email() {
        return "email";
    }

    public String gender() {
        return "gender";
    }

    public String resultcode() {
        return "resultcode";
    }

    public String model_type() {
        return "model_type";
    }

    public String floor() {
        return "floor";
    }

    public String parking() {
        return "parking";
    }

    public String facility() {
        return "facility";
    }

    public String pricetrend() {
        return "pricetrend";
    }

    public String pricetrendmax() {
        return "pricetrendmax";
    }


    public String rentalyield() {
        return "rentalyield";
    }

    public String rentalyieldmax() {
        return "rentalyieldmax";
    }

    public String gallery() {
        return "gallery";
    }

    public String p_key() {
        return "p_key";
    }

    public String s_key() {
        return "s_key";
    }

    public String developer_name() {
        return "developer_name";
    }

    /**
     * Same value as ApplicationKey.projectId, so both classes produce project_id.
     */
    public String project_id() {
        return "project_id";
    }

    public String project_name() {
        return "project_name";
    }

    public String developer() {
        return "developer";
    }

    public String address() {
        return "address";
    }

    public String district() {
        return "district";
    }

    public String news_id() {
        return "news_id";
    }

    public String news() {
        return "news";
    }

    public String progress() {
        return "progress";
    }

    public String case_id() {
        return "case_id";
    }

    public String case_no() {
        return "case_no";
    }

    public String duedate() {
        return "duedate";
    }

    public String period() {
        return "period";
    }

    /**
     * Keys from here through downperiod are written as one lower-case word with no underscores,
     * unlike later ones such as contract_date or unit_name.
     */
    public String totalsellingprice() {
        return "totalsellingprice";
    }

    public String paidamount() {
        return "paidamount";
    }

    public String bookingamount() {
        return "bookingamount";
    }

    public String transferpayment() {
        return "transferpayment";
    }

    public String houseprice() {
        return "houseprice";
    }

    public String incareaprice() {
        return "incareaprice";
    }

    public String furnitureprice() {
        return "furnitureprice";
    }

    public String differentprice() {
        return "differentprice";
    }

    public String contractamount() {
        return "contractamount";
    }

    public String promotiondiscount() {
        return "promotiondiscount";
    }

    public String amount() {
        return "amount";
    }

    public String remaindown() {
        return "remaindown";
    }

    public String downamount() {
        return "downamount";
    }

    public String downpermonth() {
        return "downpermonth";
    }

    public String remaininterest() {
        return "remaininterest";
    }

    public String remaintransfer() {
        return "remaintransfer";
    }

    /**
     * termid here and term_id below are two spellings kept as separate methods.
     */
    public String termid() {
        return "termid";
    }

    public String transferdiscount() {
        return "transferdiscount";
    }

    public String downperiod() {
        return "downperiod";
    }

    public String companyid() {
        return "companyid";
    }

    public String unithotdeal_id() {
        return "unithotdeal_id";
    }

    public String info() {
        return "info";
    }

    public String read() {
        return "read";
    }

    public String unread() {
        return "unread";
    }

    public String video1() {
        return "video1";
    }

    public String video2() {
        return "video2";
    }

    public String term_id() {
        return "term_id";
    }

    /**
     * One of the few methods whose value is not its own name: refId returns ref_id with an
     * underscore.
     */
    public String refId() {
        return "ref_id";
    }

    public String unit_number() {
        return "unit_number";
    }

    public String unit_type() {
        return "unit_type";
    }

    public String bedroom() {
        return "bedroom";
    }

    public String bathroom() {
        return "bathroom";
    }

    /**
     * Same value as ApplicationKey.unit_id and unitId.
     */
    public String unit_id() {
        return "unit_id";
    }


    public String birthDate() {
        return "birthDate";
    }

    /**
     * Lower-case counterpart of firstName; lastname and lastName follow the same pairing.
     */
    public String firstname() {
        return "firstname";
    }

    public String lastname() {
        return "lastname";
    }

    public String lastName() {
        return "lastName";
    }

    public String tel() {
        return "tel";
    }

    public String website() {
        return "website";
    }

    public String barcode() {
        return "barcode";
    }

    /**
     * build_success is returned verbatim as a key name, not as a boolean.
     */
    public String build_success() {
        return "build_success";
    }

    public String contract_date() {
        return "contract_date";
    }

    public String update_date() {
        return "update_date";
    }

    /**
     * Bare project, distinct from projectid, project_id and project_name.
     */
    public String project() {
        return "project";
    }

    public String unit_name() {
        return "unit_name";
    }

    public String contract_number() {
        return "contract_number";
    }

    public String total_progress() {
        return "total_progress";
    }

    public String receipt_url() {
        return "receipt_url";
    }

    public String contract_id() {
        return "contract_id";
    }

    public String booking_number() {
        return "booking_number";
    }

    public String booking_date() {
        return "booking_date";
    }

    public String house_number() {
        return "house_number";
    }

    public String user_name() {
        return "user_name";
    }

    /**
     * contractid has no underscore, while contract_id above does; use the one that matches the
     * exact key expected.
     */
    public String contractid() {
        return "contractid";
    }

}
