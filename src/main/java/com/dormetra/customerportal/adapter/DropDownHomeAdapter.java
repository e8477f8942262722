/*
 * Shows a list of plain strings as tappable cards for a home drop-down, taking each label straight
 * from the list passed to the constructor. RecyclerView inflates a card in onCreateViewHolder, and
 * the holder finds its text and card views once. onBindViewHolder then sets the text and a click
 * handler. A tap reports the card's position through getDropDownHomePosition, and nothing happens
 * while no listener is set.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;

import java.util.List;

public class DropDownHomeAdapter extends RecyclerView.Adapter<DropDownHomeAdapter.DropDownHomeHolder> {
    private Context mContext;
    private List<String> mListModel;
    private ItemListClick onClickListener;

    private Utils mUtils;

    public interface ItemListClick {
        void getDropDownHomePosition(int position);
    }

    public void setOnItemClickListener(ItemListClick listener) {
        onClickListener = listener;
    }

    public DropDownHomeAdapter(Context mContext, List<String> mListModel) {
        this.mContext = mContext;
        this.mListModel = mListModel;
    }

    @NonNull
    @Override
    public DropDownHomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_drop_down_home, null);
        return new DropDownHomeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DropDownHomeHolder holder, final int position) {
        holder.tv.setText(mListModel.get(position));

        // The handler sits on the whole card, and the position it passes is the one this row was
        // bound at.
        holder.cv.setOnClickListener(view -> {
            if (onClickListener != null){
                onClickListener.getDropDownHomePosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    /**
     * Keeps the label and card views of one row, looked up once by id.
     */
    class DropDownHomeHolder extends RecyclerView.ViewHolder{
        TextView tv;
        CardView cv;

        public DropDownHomeHolder(@NonNull View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.text_view);
            cv = itemView.findViewById(R.id.card_view);
        }
    }
}
