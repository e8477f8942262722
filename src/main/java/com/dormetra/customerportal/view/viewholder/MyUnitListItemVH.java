/*
 * Holds a unit list row: the constraint layout root plus project name, unit name, unit number and
 * floor text views, all looked up once in the constructor. The text views are private, so callers
 * set their text through the matching setters or reach the views through the getters. The root
 * stays public.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

/***********************************************************************************************************************
 *
 * Bind view holder for recycler view :
 * This view holder able to display row of text throw this item binder to setup the value of
 * each item and bind text to view holder
 *
 **********************************************************************************************************************/
public class MyUnitListItemVH extends RecyclerView.ViewHolder {

    /**
     * Looked up by the id contListItem, which differs from the field name.
     */
    public ConstraintLayout constraintLayout;
    /**
     * findViewById returns null when an id is missing from the row layout, and the matching setter
     * would then throw NullPointerException.
     */
    private TextView tvMyUnitProjectName, tvMyUnitUnitName, tvMyUnitNumber, tvMyUnitFloor;

    public MyUnitListItemVH(View itemView){
        super(itemView);

        constraintLayout = itemView.findViewById(R.id.contListItem);
        tvMyUnitProjectName = itemView.findViewById(R.id.tvMyUnitProjectName);
        tvMyUnitUnitName = itemView.findViewById(R.id.tvMyUnitUnitName);
        tvMyUnitNumber = itemView.findViewById(R.id.tvMyUnitNumber);
        tvMyUnitFloor = itemView.findViewById(R.id.tvMyUnitFloor);
    }

    public TextView getTvMyUnitProjectName() {
        return tvMyUnitProjectName;
    }

    public void setTvMyUnitProjectName(String unitProjectName) {
        this.tvMyUnitProjectName.setText(unitProjectName);
    }

    public TextView getTvMyUnitUnitName() {
        return tvMyUnitUnitName;
    }

    /**
     * The parameter shadows the field, so this. is needed to reach the view.
     */
    public void setTvMyUnitUnitName(String tvMyUnitUnitName) {
        this.tvMyUnitUnitName.setText(tvMyUnitUnitName);
    }

    public TextView getTvMyUnitNumber() {
        return tvMyUnitNumber;
    }

    /**
     * The parameter shadows the field here too, so the this. prefix is required.
     */
    public void setTvMyUnitNumber(String tvMyUnitNumber) {
        this.tvMyUnitNumber.setText(tvMyUnitNumber);
    }

    public TextView getTvMyUnitFloor() {
        return tvMyUnitFloor;
    }

    public void setTvMyUnitFloor(String floor) {
        this.tvMyUnitFloor.setText(floor);
    }


}
