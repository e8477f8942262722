/*
 * Shows a list of plain strings as tappable cards for a project drop-down, using the same row
 * layout as the home drop-down. RecyclerView inflates a card in onCreateViewHolder.
 * onBindViewHolder puts the string at that position into it, reading from the list passed to the
 * constructor. A tap on a card reports its position through getDropDownProjectPosition and is
 * ignored while no listener is set.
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

public class DropDownProjectAdapter extends RecyclerView.Adapter<DropDownProjectAdapter.DropDownProjectHolder> {
    private Context mContext;
    private List<String> mListModel;
    private ItemListClick onClickListener;

    private Utils mUtils;

    public interface ItemListClick {
        void getDropDownProjectPosition(int position);
    }

    public void setOnItemClickListener(ItemListClick listener) {
        onClickListener = listener;
    }

    public DropDownProjectAdapter(Context mContext, List<String> mListModel) {
        this.mContext = mContext;
        this.mListModel = mListModel;
    }

    @NonNull
    @Override
    public DropDownProjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is shared with DropDownHomeAdapter, so both holders look up the same
        // text_view and card_view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_drop_down_home, null);
        return new DropDownProjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DropDownProjectHolder holder, final int position) {
        holder.tv.setText(mListModel.get(position));

        // The handler captures the bind-time position, and that is the value the listener
        // receives.
        holder.cv.setOnClickListener(view -> {
            if (onClickListener != null){
                onClickListener.getDropDownProjectPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    class DropDownProjectHolder extends RecyclerView.ViewHolder{
        TextView tv;
        CardView cv;

        public DropDownProjectHolder(@NonNull View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.text_view);
            cv = itemView.findViewById(R.id.card_view);
        }
    }
}
