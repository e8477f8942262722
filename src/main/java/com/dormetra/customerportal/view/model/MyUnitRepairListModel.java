package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;

/**
 * Repair case row. Every field is a String stored as given and stays null until set. caseNo and
 * detail have no getter: only Gson reads them, when the list is written out for a log.
 */
public class MyUnitRepairListModel extends BaseOrderDetailItem {

    private String caseId;
    private String caseNo;
    private String topic;
    private String detail;
    private String issueStatus;
    private String updateDate;

    /**
     * The caller's type goes to the base class as given (15).
     */
    public MyUnitRepairListModel(int type) {
        super(type);
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
