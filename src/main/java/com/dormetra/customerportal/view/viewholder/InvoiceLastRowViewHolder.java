/*
 * Holds the views of an invoice row that has a single detail button: the row container, plus the
 * period, invoice id, due date, receipt date and amount text views. The constructor only looks the
 * views up.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;

public class InvoiceLastRowViewHolder extends RecyclerView.ViewHolder {
    private Utils mUtils = new Utils();

    public LinearLayout llReceiptItem;
    public TextView tvReceiptPeriod, tvReceiptInvoiceId, tvReceiptDueDate, tvReceiptReceipitDate, tvReceiptAmount;
    /**
     * This row's only action control, unlike the two download buttons of InvoiceViewHolder.
     */
    public Button btnDetail;


    public InvoiceLastRowViewHolder(View v) {
        super(v);
        llReceiptItem = v.findViewById(R.id.llReceiptItem);
        tvReceiptPeriod = v.findViewById(R.id.tvReceiptPeriod);
        tvReceiptInvoiceId = v.findViewById(R.id.tvReceiptInvoiceId);
        tvReceiptDueDate = v.findViewById(R.id.tvReceiptDueDate);
        tvReceiptReceipitDate = v.findViewById(R.id.tvReceiptReceipitDate);
        tvReceiptAmount = v.findViewById(R.id.tvReceiptAmount);
        btnDetail = v.findViewById(R.id.btnDetail);
    }
}
