/*
 * Lists invoice entries as rows showing period, contract id, due date and an amount followed by
 * the bath string, each with a checkbox. Binding reads the MyUnitReceiptModel at the position,
 * parses and formats its amount, and sets the checkbox from the model's selected flag and stored
 * position. Checkbox taps go to the registered MyReceiptClick with the position the row was bound
 * at. The adapter never changes a model's selected flag itself, so the caller updates the models
 * and the ticks follow on the next bind.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceDetailListAdapter extends RecyclerView.Adapter<InvoiceDetailListAdapter.InvoiceDetailListHolder> {

    private List<MyUnitReceiptModel> mListModel;
    /**
     * Must be set before any row is tapped, because the checkbox handler calls it without a null
     * check.
     */
    private MyReceiptClick onClickListener;
    private Context mContext;
    private BaseOrderDetailItem orderDetailItem;


    public interface MyReceiptClick {
        void onClickCheck(int position);
    }


    public void setOnItemClickListener(MyReceiptClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public InvoiceDetailListAdapter(Context mContext, List<MyUnitReceiptModel> listModel) {
        this.mContext = mContext;
        this.mListModel = listModel;
    }

    @Override
    public InvoiceDetailListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored and every row uses the same holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_invoice_list_detail_item, null);
        return new InvoiceDetailListHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceDetailListHolder holder, final int position) {
        // The lambda captures the bind-time position, so a tap reports the index this row had when
        // it was last bound.
        holder.cbInvoiceDL.setOnClickListener(v -> onClickListener.onClickCheck(position));
        MyUnitReceiptModel receiptModel = mListModel.get(position);
        orderDetailItem = receiptModel;
        // Groups thousands and keeps at most two decimals, for example 1500.5 becomes "1,500.5".
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");

        String period = mListModel.get(position).getPeroid();
        String contractId = mListModel.get(position).getContractId();
        String dueDate = mListModel.get(position).getDuedate();
        String amount = mListModel.get(position).getAmount();

        // Removes a literal ".00" before parsing, so "1500.00" becomes "1500", which parses to
        // 1500.0 and is shown as "1,500". A non-numeric or null amount makes this line throw.
        double amountFormatDecimal = Double.parseDouble(amount.replace(".00", ""));
        // set data
        holder.tvName.setText(period);
        holder.tvCode.setText(contractId);
        holder.tvDate.setText(dueDate);
        holder.tvPrice.setText(
                decimalFormat.format(amountFormatDecimal)
                        + " " + mContext.getResources().getString(R.string.bath));
        // The checkbox is set only when the model's stored position equals this row's adapter
        // position. On a mismatch the recycled checkbox keeps whatever state it last showed.
        if (holder.getAdapterPosition() == receiptModel.getPosition()) {
            if (receiptModel.getSelected()) {
                // A selected entry at position 0 is checked and disabled so it cannot be cleared.
                // Other selected entries are checked and enabled.
                if (receiptModel.getPosition() == 0) {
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

    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    /**
     * Looks up the row's four text views and its checkbox once for each inflated view, so binding
     * only sets their content.
     */
    class InvoiceDetailListHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCode, tvDate, tvPrice;
        CheckBox cbInvoiceDL;

        public InvoiceDetailListHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.text_view_name);
            tvCode = itemView.findViewById(R.id.text_view_code);
            tvDate = itemView.findViewById(R.id.text_view_date);
            tvPrice = itemView.findViewById(R.id.text_view_price);
            cbInvoiceDL = itemView.findViewById(R.id.checkbox);
        }
    }
}
