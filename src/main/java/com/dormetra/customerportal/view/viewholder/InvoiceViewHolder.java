/*
 * Holds the views of an invoice row. It has the same period, invoice id, due date, receipt date
 * and amount fields as InvoiceLastRowViewHolder, plus separate invoice and receipt download
 * buttons and a selection checkbox. The constructor only looks the views up; it sets no text,
 * state or listeners.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class InvoiceViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llReceiptItem;
    public TextView tvReceiptPeriod, tvReceiptInvoiceId, tvReceiptDueDate, tvReceiptReceipitDate, tvReceiptAmount;
    public Button btnInvoiceDL, btnReceiptDL;
    public CheckBox cbInvoiceDL;


    public InvoiceViewHolder(View v) {
        super(v);
        llReceiptItem = v.findViewById(R.id.llReceiptItem);
        tvReceiptPeriod = v.findViewById(R.id.tvReceiptPeriod);
        tvReceiptInvoiceId = v.findViewById(R.id.tvReceiptInvoiceId);
        tvReceiptDueDate = v.findViewById(R.id.tvReceiptDueDate);
        tvReceiptReceipitDate = v.findViewById(R.id.tvReceiptReceipitDate);
        tvReceiptAmount = v.findViewById(R.id.tvReceiptAmount);
        btnInvoiceDL = v.findViewById(R.id.btnInvoiceDL);
        btnReceiptDL = v.findViewById(R.id.btnReceiptDL);
        // The checkbox is found by the generic id checkbox in the row layout.
        cbInvoiceDL = v.findViewById(R.id.checkbox);
    }
}
