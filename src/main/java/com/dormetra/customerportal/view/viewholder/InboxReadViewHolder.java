/*
 * Holds the views of a read inbox row and, once at construction, tints the title, date and
 * description with the txt_project_location colour.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class InboxReadViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llInboxRow;
    public TextView tvInboxTitle, tvInboxDate, tvInboxDescription;

    public InboxReadViewHolder(View v) {
        super(v);

        llInboxRow = v.findViewById(R.id.llInboxRow);
        tvInboxTitle = v.findViewById(R.id.tvInboxTitle);
        tvInboxDate = v.findViewById(R.id.tvInboxDate);
        tvInboxDescription = v.findViewById(R.id.tvInboxDescription);
        // The colour is set once per holder, not per bind, so it persists while RecyclerView
        // reuses this holder.
        tvInboxTitle.setTextColor(v.getContext().getResources().getColor(R.color.txt_project_location));
        tvInboxDate.setTextColor(v.getContext().getResources().getColor(R.color.txt_project_location));
        tvInboxDescription.setTextColor(v.getContext().getResources().getColor(R.color.txt_project_location));
    }

}
