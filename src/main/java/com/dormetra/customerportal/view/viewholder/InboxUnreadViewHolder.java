/*
 * Holds the views of an unread inbox row and gives the row container the silverDeep background
 * once at construction.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class InboxUnreadViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llInboxRow;
    public TextView tvInboxTitle, tvInboxDate, tvInboxDescription;

    public InboxUnreadViewHolder(View v) {
        super(v);

        llInboxRow = v.findViewById(R.id.llInboxRow);
        tvInboxTitle = v.findViewById(R.id.tvInboxTitle);
        tvInboxDate = v.findViewById(R.id.tvInboxDate);
        tvInboxDescription = v.findViewById(R.id.tvInboxDescription);
        // The colour is applied per holder, so it stays through every rebind of this holder.
        llInboxRow.setBackgroundColor(v.getContext().getResources().getColor(R.color.silverDeep));
    }

}
