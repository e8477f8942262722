/*
 * Lists contacts as cards, each showing a title and a mobile number from a GroupcontractResponse
 * item. Each bind sets both texts and a card click that sends the bound position to the
 * ItemListClick listener, if one is set.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.model.GroupcontractResponse;

import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<PhoneAdapter.PhoneHolder> {

    private List<GroupcontractResponse> mListModel;
    private Context mContext;
    private ItemListClick onClickListener;
    private Utils mUtils;

    public PhoneAdapter(Context mContext, List<GroupcontractResponse> models) {
        this.mContext = mContext;
        this.mListModel = models;
    }

    public interface ItemListClick {
        void getPhonePosition(int position);
    }

    public void setOnItemClickListener(PhoneAdapter.ItemListClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so layout params declared on the root of
        // view_phone_item are not applied to it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_phone_item, null);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, int position) {
        holder.tvName.setText(mListModel.get(position).getContact_title());
        holder.tvTel.setText(mListModel.get(position).getContact_mobile());
        // position is the value captured when the row was bound, not one read from the holder at
        // tap time. It stays the same until the row is bound again.
        holder.cv.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.getPhonePosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    /**
     * PhoneHolder is a non-static inner class, so each holder keeps a reference to its adapter.
     * The name, number and card views are looked up once, when the holder is created.
     */
    class PhoneHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvTel;
        CardView cv;

        public PhoneHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.text_view_name);
            tvTel = itemView.findViewById(R.id.text_view_tel);
            cv = itemView.findViewById(R.id.card_view);
        }
    }
}
