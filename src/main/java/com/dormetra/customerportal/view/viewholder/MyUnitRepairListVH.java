/*
 * Holds a repair request row with title, date and status text views, all set to the Utils typeface
 * when the holder is created. Setters write the text, and setTvStatusColor gives the status its
 * own colour per row.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;

public class MyUnitRepairListVH extends RecyclerView.ViewHolder {

    /**
     * Used only in the constructor, to fetch the typeface.
     */
    private Utils utils = new Utils();

    private TextView tvTitle, tvDisplayDate, tvStatus;

    public MyUnitRepairListVH(View v) {
        super(v);
        tvTitle = v.findViewById(R.id.tvTitle);
        // The date view is found by the id tvDate.
        tvDisplayDate = v.findViewById(R.id.tvDate);
        tvStatus = v.findViewById(R.id.tvStatus);

        // Set once per holder, so a reused holder keeps the typeface across rebinds.
        tvTitle.setTypeface(utils.getTypeFace());
        tvDisplayDate.setTypeface(utils.getTypeFace());
        tvStatus.setTypeface(utils.getTypeFace());
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(String tvTitle) {
        this.tvTitle.setText(tvTitle);
    }

    public TextView getTvDisplayDate() {
        return tvDisplayDate;
    }

    public void setTvDisplayDate(String tvDisplayDate) {
        this.tvDisplayDate.setText(tvDisplayDate);
    }

    public TextView getTvStatus() {
        return tvStatus;
    }

    public void setTvStatus(String tvStatus) {
        this.tvStatus.setText(tvStatus);
    }

    /**
     * setTextColor needs a resolved color value; passing an R.color id would show a wrong colour.
     */
    public void setTvStatusColor(int color){
        this.tvStatus.setTextColor(color);
    }
}
