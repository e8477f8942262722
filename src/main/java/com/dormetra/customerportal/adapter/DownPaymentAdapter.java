/*
 * Lists down-payment installments, one row per MyUnitReceiptModel, showing the period, contract
 * id, due date and a formatted amount with the bath text. RecyclerView inflates a row in
 * onCreateViewHolder and fills it in onBindViewHolder from the list passed to the constructor.
 * Each row has an upload icon and a pay icon. A tap on either goes to the ItemListClick as
 * openUpload or openPay with the row's position, and is ignored while no listener is set.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;

import java.text.DecimalFormat;
import java.util.List;

public class DownPaymentAdapter extends RecyclerView.Adapter<DownPaymentAdapter.DownPaymentHolder> {

    private Context mContext;
    private List<MyUnitReceiptModel> mListModel;
    private ItemListClick onClickListener;

    private Utils mUtils;

    /**
     * Two callbacks for a row, one per icon, each given the position the row was bound at.
     */
    public interface ItemListClick {
        void openUpload(int position);
        void openPay(int position);
    }

    public void setOnItemClickListener(ItemListClick listener) {
        onClickListener = listener;
    }

    public DownPaymentAdapter(Context mContext, List<MyUnitReceiptModel> mListModel) {
        this.mContext = mContext;
        this.mListModel = mListModel;
    }

    @NonNull
    @Override
    public DownPaymentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_down_payment, null);
        return new DownPaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownPaymentHolder holder, final int position) {
        // The pattern groups digits in threes with the default locale's grouping symbol and keeps
        // at most two decimals, dropping trailing zeros, so 1234567.891 formats as 1,234,567.89 in
        // an English locale.
        DecimalFormat formatter = new DecimalFormat("#,###.##");


        // The period value is what appears in the name field.
        holder.tvName.setText(mListModel.get(position).getPeroid());
        holder.tvCode.setText(mListModel.get(position).getContractId());
        holder.tvDate.setText(mListModel.get(position).getDuedate());
        // Amount is a decimal number: "1500.00" becomes 1500 and "1500.50" 1500.5. Blank text makes
        // parseDouble throw NumberFormatException.
        double amount = Double.parseDouble(mListModel.get(position).getAmount().replace(".00", ""));
        // Result is the grouped number, a space, then the bath string, e.g. "1,500 " or "1,500.5 "
        // followed by that string.
        holder.tvPrice.setText(formatter.format(amount)+" "+mContext.getResources().getString(R.string.bath));

        // Both icon handlers capture the bind-time position and first check for a listener, so
        // taps made before setOnItemClickListener do nothing.
        holder.imgUpload.setOnClickListener(view -> {
            if (onClickListener != null){
                onClickListener.openUpload(position);
            }
        });

        holder.imgPay.setOnClickListener(view -> {
            if (onClickListener != null){
                onClickListener.openPay(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    /**
     * Caches the row's four text views and two icons, found once by id.
     */
    class DownPaymentHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        TextView tvCode;
        TextView tvDate;
        TextView tvPrice;
        ImageView imgUpload;
        ImageView imgPay;

        public DownPaymentHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.text_view_name);
            tvCode = itemView.findViewById(R.id.text_view_code);
            tvDate = itemView.findViewById(R.id.text_view_date);
            tvPrice = itemView.findViewById(R.id.text_view_price);
            imgUpload = itemView.findViewById(R.id.image_view_upload);
            imgPay = itemView.findViewById(R.id.image_view_pay);
        }
    }
}
