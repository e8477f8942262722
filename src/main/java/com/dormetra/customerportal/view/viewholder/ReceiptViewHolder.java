/*
 * Holds the views of one receipt row: a container, five TextViews for period, invoice id, due
 * date, receipt date and amount, and a download button, all looked up once in the constructor.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class ReceiptViewHolder extends RecyclerView.ViewHolder {

    public ReceiptViewHolder(@NonNull View itemView) {
        super(itemView);
        this.llReceiptItem = itemView.findViewById(R.id.llReceiptItem);
        this.tvReceiptPeriod = itemView.findViewById(R.id.tvReceiptPeriod);
        this.tvReceiptInvoiceId = itemView.findViewById(R.id.tvReceiptInvoiceId);
        this.tvReceiptDueDate = itemView.findViewById(R.id.tvReceiptDueDate);
        this.tvReceiptReceipitDate = itemView.findViewById(R.id.tvReceiptReceipitDate);
        this.tvReceiptAmount = itemView.findViewById(R.id.tvReceiptAmount);
        this.btnReceiptDL = itemView.findViewById(R.id.btnReceiptDL);
    }

    /**
     * Every field is public with no accessors, so binding code works on these views directly; an
     * id missing from the layout leaves its field null.
     */
    public LinearLayout llReceiptItem;
    public TextView tvReceiptPeriod, tvReceiptInvoiceId, tvReceiptDueDate, tvReceiptReceipitDate, tvReceiptAmount;
    public Button btnReceiptDL;
}
