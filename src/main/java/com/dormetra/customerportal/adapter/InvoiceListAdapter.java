/*
 * Shows a unit's invoices as a list in which a model with term id "999" is drawn with a separate
 * last-row layout that has only a detail button. Other rows get invoice, upload and checkbox
 * controls. getItemViewType decides the row type from the model, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder passes the model to setupInvoiceRow or
 * setupInvoiceLastRow. Labels come from Utils.getTextCurrentLanguage with LanguageKey keys.
 * Amounts go through checkIsNullOrEmpty and then formatCurrency before the localized baht word is
 * added. Every tap goes to the registered MyReceiptClick with the position captured at bind time.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.util.Log;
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
import com.dormetra.customerportal.view.viewholder.InvoiceLastRowViewHolder;
import com.dormetra.customerportal.view.viewholder.InvoiceViewHolder;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyUnitReceiptModel> mListModel;
    private Context mContext;
    private BaseOrderDetailItem orderDetailItem;
    /**
     * Every click handler in this class calls it without a null check, so it must be set before
     * rows can be tapped.
     */
    private MyReceiptClick onClickListener;
    /**
     * Not set in the constructor; both setup methods assign a new instance, together with
     * mLanguageKey, on every bind.
     */
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private AllSharedPreferences mAllSharedPreferences;

    /**
     * Callbacks for the tappable controls. Last rows call only onClickDetail. Regular rows call
     * onItemClick, onClickTvInvoice, onClickTvUpload and onClickCheck.
     */
    public interface MyReceiptClick {
        void onItemClick(int position);

        void onClickDetail(int position);

        void onChangeDetail(int position, Boolean isChecked);

        void onClickCheck(int position);

        void onClickTvUpload(int position);

        void onClickTvInvoice(int position);
    }

    public void setOnItemClickListener(MyReceiptClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public InvoiceListAdapter(Context mContext, List<MyUnitReceiptModel> listModel) {
        this.mContext = mContext;
        this.mListModel = listModel;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two receipt types are accepted, and anything else throws. getItemViewType
        // returns one of them for every model.
        switch (viewType) {
            case ViewType.TYPE_RECEIPT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_invoice_list_item, parent, false);
                return new InvoiceViewHolder(view);
            case ViewType.TYPE_RECEIPT_LASTROW:
                View view_last_row = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_invoice_list_lastrow_item, parent, false);
                return new InvoiceLastRowViewHolder(view_last_row);
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        // Both branches read the same list element; only the holder cast and the setup method
        // differ.
        switch (holder.getItemViewType()) {
            case ViewType.TYPE_RECEIPT:
                orderDetailItem = mListModel.get(position);
                setupInvoiceRow((InvoiceViewHolder) holder, (MyUnitReceiptModel) orderDetailItem);
                break;
            case ViewType.TYPE_RECEIPT_LASTROW:
                orderDetailItem = mListModel.get(position);
                setupInvoiceLastRow((InvoiceLastRowViewHolder) holder, (MyUnitReceiptModel) orderDetailItem);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        MyUnitReceiptModel receiptModel = mListModel.get(position);
        // getTermId must not be null. A term id of "999" selects the last-row layout, and any
        // other value, such as "1", selects the regular invoice row.
        if (receiptModel.getTermId().equalsIgnoreCase("999")) {
            return ViewType.TYPE_RECEIPT_LASTROW;
        } else {
            return ViewType.TYPE_RECEIPT;
        }
    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    private void setupInvoiceLastRow(InvoiceLastRowViewHolder holder, MyUnitReceiptModel model) {

        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        // Captured by the detail-button lambda below, so the callback gets the position this row
        // had when it was bound.
        final int position = holder.getAdapterPosition();

        String period = model.getPeroid();
        String contractId = model.getContractId();
        String dueDate = model.getDuedate();
        String amount_response = model.getAmount();

        // The formatted amount is later joined as label, " : ", amount, a space and the localized
        // baht word.
        String strAmount = mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(amount_response));

        holder.tvReceiptPeriod.setText(period);

        // Each label is built as the localized caption, " : " and the raw model value.
        String labelDescription = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_no()) + " : " + contractId;
        holder.tvReceiptInvoiceId.setText(labelDescription);

        //Due Date
        String labelDueDate = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paymentperiod()) + " : " + dueDate;
        holder.tvReceiptDueDate.setText(labelDueDate);

        //Amount
        String labelAmount = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_amount()) + " : " + strAmount + " " + mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht());
        holder.tvReceiptAmount.setText(labelAmount);

        holder.btnDetail.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_detail()));

        holder.btnDetail.setOnClickListener(v -> onClickListener.onClickDetail(position));
    }

    private void setupInvoiceRow(InvoiceViewHolder holder, MyUnitReceiptModel model) {

        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        // Shared by every click lambda in this method, so all five callbacks report the same
        // bind-time index.
        final int position = holder.getAdapterPosition();

        Log.d("!!!", "position : " + model.getSelected());
        Log.d("!!!", "position 123 : " + model.getPosition());

        holder.tvReceiptPeriod.setText(model.getPeroid());

        String labelDescription = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_no()) + " : " + model.getContractId();
        holder.tvReceiptInvoiceId.setText(labelDescription);

        //Due Date
        String labelDueDate = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_paymentperiod()) + " : " + model.getDuedate();
        holder.tvReceiptDueDate.setText(labelDueDate);

        //Amount
        String labelAmount = mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_amount()) + " : " + mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(model.getAmount())) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.myunit_label_baht());
        holder.tvReceiptAmount.setText(labelAmount);

        // Captions are looked up in the current language on each bind, so a language change shows
        // once rows are bound again.
        holder.btnReceiptDL.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_sendinvoice()));
        holder.btnInvoiceDL.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_invoice()));

        //region On Click

        holder.llReceiptItem.setOnClickListener(v -> onClickListener.onItemClick(position));

        //Click Invoice
        holder.btnInvoiceDL.setOnClickListener(v -> onClickListener.onClickTvInvoice(position));

        //Click Button Upload
        holder.btnReceiptDL.setOnClickListener(v -> onClickListener.onClickTvUpload(position));

        // The checkbox is only touched when the model's stored position equals this row's
        // position; otherwise the recycled view keeps its last state. A selected first row is
        // checked and disabled so it stays ticked. Other selected rows are checked and enabled.
        if (position == model.getPosition()) {
            if (model.getSelected()) {
                if (model.getPosition() == 0) {
                    holder.cbInvoiceDL.setChecked(true);
                    holder.cbInvoiceDL.setEnabled(false);
                } else {
                    holder.cbInvoiceDL.setChecked(true);
                    holder.cbInvoiceDL.setEnabled(true);
                }
            } else {
                holder.cbInvoiceDL.setChecked(false);
                holder.cbInvoiceDL.setEnabled(true);
            }
        }
        // Only reports the tap to onClickCheck. The model's selected flag is not changed here, so
        // the tick the next bind shows comes from what the listener does to the models.
        holder.cbInvoiceDL.setOnClickListener(v -> {
            onClickListener.onClickCheck(position);
        });
        //endregion

    }
}
