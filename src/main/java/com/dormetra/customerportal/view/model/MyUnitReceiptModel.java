/*
 * Carries one receipt or bill line for a unit as a TYPE_RECEIPT list item, and can be passed
 * between Android components as a Parcelable. It holds term, contract, period, due date, amount,
 * barcode, receipt date, receipt url, bill data, company, project and key strings, plus a nullable
 * selection flag and a list position. writeToParcel and the Parcel constructor must stay in step,
 * handling the same fields in the same order. CREATOR hands each incoming parcel to that
 * constructor.
 */
package com.dormetra.customerportal.view.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ViewType;

public class MyUnitReceiptModel extends BaseOrderDetailItem implements Parcelable {

    private String termId;
    private String contractId;
    private String peroid;
    private String duedate;
    private String amount;
    private String barcode;
    private String rdate;
    private String receipt_url;
    private String lastBillUrlData;
    private String companyid;
    private String p_key;
    private String s_key;
    private String projectid;
    /**
     * Boxed, so it can hold null as well as true or false; the parcel code keeps all three states
     * distinct.
     */
    private Boolean isSelected;
    private int position;

    /**
     * The view type given to the base class is always TYPE_RECEIPT, whatever int is passed in.
     */
    public MyUnitReceiptModel(int type) {
        super(ViewType.TYPE_RECEIPT);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong value.
     */
    protected MyUnitReceiptModel(Parcel in) {
        termId = in.readString();
        contractId = in.readString();
        peroid = in.readString();
        duedate = in.readString();
        amount = in.readString();
        barcode = in.readString();
        rdate = in.readString();
        receipt_url = in.readString();
        lastBillUrlData = in.readString();
        companyid = in.readString();
        p_key = in.readString();
        s_key = in.readString();
        projectid = in.readString();
        position = in.readInt();
        // Decodes the selection byte: 0 gives null, 1 gives true, and any other value gives false.
        // writeToParcel writes 2 for false.
        byte tmpIsSelected = in.readByte();
        isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;
    }

    /**
     * Android finds this field by name to rebuild instances from a parcel, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<MyUnitReceiptModel> CREATOR = new Creator<MyUnitReceiptModel>() {
        @Override
        public MyUnitReceiptModel createFromParcel(Parcel in) {
            return new MyUnitReceiptModel(in);
        }

        @Override
        public MyUnitReceiptModel[] newArray(int size) {
            // Returns an array of the requested size holding only nulls, for the framework to
            // fill.
            return new MyUnitReceiptModel[size];
        }
    };

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getPeroid() {
        return peroid;
    }

    public void setPeroid(String peroid) {
        this.peroid = peroid;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getReceipt_url() {
        return receipt_url;
    }

    public void setReceipt_url(String receipt_url) {
        this.receipt_url = receipt_url;
    }

    public String getLastBillUrlData() {
        return lastBillUrlData;
    }

    public void setLastBillUrlData(String lastBillUrlData) {
        this.lastBillUrlData = lastBillUrlData;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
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

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    /**
     * May return null; unboxing the result directly in a condition throws NullPointerException
     * when no selection state has been set.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(termId);
        dest.writeString(contractId);
        dest.writeString(peroid);
        dest.writeString(duedate);
        dest.writeString(amount);
        dest.writeString(barcode);
        dest.writeString(rdate);
        dest.writeString(receipt_url);
        dest.writeString(lastBillUrlData);
        dest.writeString(companyid);
        dest.writeString(p_key);
        dest.writeString(s_key);
        dest.writeString(projectid);
        dest.writeInt(position);
        // Writes the nullable flag as one byte: null becomes 0, true becomes 1 and false becomes
        // 2. This matches the decoding in the Parcel constructor.
        dest.writeByte((byte) (isSelected == null ? 0 : isSelected ? 1 : 2));
    }
}
