/*
 * Holds one inbox message as a list item: its id, title, description, target view, url, a unix
 * time string and a separate display date. It also holds a raw JSONObject payload, a read flag,
 * and the project, company, contract, term, amount and key strings tied to the message. Values are
 * stored and returned exactly as given. Nothing here converts unixtime into displayDate or copies
 * values out of objData into the separate fields.
 */
package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ViewType;

import org.json.JSONObject;

public class InboxListModel extends BaseOrderDetailItem {

    private String inboxId;
    private String title;
    private String description;
    private String target_view;
    private String url;
    /**
     * Kept as a string; displayDate is set on its own and is never derived from this value here.
     */
    private String unixtime;
    private String displayDate;
    /**
     * Holds the same JSONObject reference handed to the setter, so any later change to that object
     * shows through getObjData.
     */
    private JSONObject objData;
    /**
     * Primitive boolean, so a new instance reads as false until setRead is called.
     */
    private boolean read;
    private String projectid;
    private String companyid;
    private String contract_id;
    private String term_id;
    private String amount;
    private String p_key;
    private String s_key;

    /**
     * Every instance gets TYPE_INBOX_UNREAD from the base class, whatever int is passed and
     * whatever the read flag is later set to.
     */
    public InboxListModel(int type) {
        super(ViewType.TYPE_INBOX_UNREAD);
    }

    public String getInboxId() {
        return inboxId;
    }

    public void setInboxId(String inboxId) {
        this.inboxId = inboxId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTarget_view() {
        return target_view;
    }

    public void setTarget_view(String target_view) {
        this.target_view = target_view;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public void setUnixtime(String unixtime) {
        this.unixtime = unixtime;
    }

    public JSONObject getObjData() {
        return objData;
    }

    public void setObjData(JSONObject objData) {
        this.objData = objData;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getP_key() {
        return p_key;
    }

    public void setP_key(String p_key) {
        this.p_key = p_key;
    }

    public String getS_key() {
        return s_key;
    }

    public void setS_key(String s_key) {
        this.s_key = s_key;
    }
}
