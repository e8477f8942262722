/*
 * Binds a list of receipt models into RecyclerView rows that all use one layout. Each bind builds
 * labelled strings for the contract id, due date, paid date and amount, with labels fetched from
 * Utils.getTextCurrentLanguage using LanguageKey keys; the period is shown as it is. Each bind
 * also wires the download button and the whole row to the MyReceiptClick listener. The click
 * handlers call that listener directly, so setOnItemClickListener must be called before any row
 * can be tapped.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ReceiptViewHolder;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.List;

public class ReceiptListAdapter extends RecyclerView.Adapter<ReceiptViewHolder> {

    private Context mContext;
    private List<MyUnitReceiptModel> mListModel;
    private MyReceiptClick onClickListener;
    private BaseOrderDetailItem orderDetailItem;
    private Utils mUtils;
    private AllSharedPreferences mAllSharedPreferences;
    private LanguageKey mLanguageKey;

    /**
     * Both callbacks receive the position that was captured when the row was last bound.
     */
    public interface MyReceiptClick {
        void onClickBtnDownloadReceipt(int position);
        void onItemClick(int position);
    }

    public void setOnItemClickListener(MyReceiptClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The list is stored by reference, and getItemCount reads its size on every call, so changes
     * made to it by the caller show up after a notify call.
     */
    public ReceiptListAdapter(Context mContext, List<MyUnitReceiptModel> mListModel) {
        this.mContext = mContext;
        this.mListModel = mListModel;
    }

    /**
     * Every position returns the receipt type, so onCreateViewHolder always takes its inflate
     * branch.
     */
    @Override
    public int getItemViewType(int position) {
        return ViewType.TYPE_RECEIPT;
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ViewType.TYPE_RECEIPT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_receipt_list_item,parent, false);
            return new ReceiptViewHolder(view);
        }
        // This is reached only for a view type other than TYPE_RECEIPT.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        if (holder != null) {
            // The element is kept in a BaseOrderDetailItem field and cast back to
            // MyUnitReceiptModel, so the field always holds the most recently bound item.
            orderDetailItem = mListModel.get(position);
            setupReceiptRow(holder, (MyUnitReceiptModel) orderDetailItem);
        }
    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    private void setupReceiptRow(ReceiptViewHolder holder, MyUnitReceiptModel model) {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        // The position is read once here and captured by both click lambdas below, so a row
        // reports the position it had at bind time until it is rebound.
        int position = holder.getAdapterPosition();

        String strPeriod = model.getPeroid();
        holder.tvReceiptPeriod.setText(strPeriod);

        String strContract =  mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_contractno()) + " : " + model.getContractId();
        holder.tvReceiptInvoiceId.setText(strContract);

        String receiptDueDate =  model.getDuedate();
        String strLabelDueDate = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paymentperiod()) + " : " + receiptDueDate;
        holder.tvReceiptDueDate.setText(strLabelDueDate);

        String rdate =  model.getRdate();
        String strLabelRD = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paiddate()) + " : " + rdate;
        holder.tvReceiptReceipitDate.setText(strLabelRD);

        // The amount goes through checkIsNullOrEmpty before formatCurrency, and the text becomes
        // "<amount label> : <formatted amount> <baht label>".
        String amount = mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(model.getAmount()));
        String strAmount = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_amount()) + " : " + amount + " " + mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht());
        holder.tvReceiptAmount.setText(strAmount);

        // The button caption comes from a string resource, not from a language key like the other
        // labels.
        holder.btnReceiptDL.setText(mContext.getResources().getString(R.string.receipt));

        holder.btnReceiptDL.setOnClickListener(v -> onClickListener.onClickBtnDownloadReceipt(position));

        holder.llReceiptItem.setOnClickListener(v -> onClickListener.onItemClick(position));
    }
}
