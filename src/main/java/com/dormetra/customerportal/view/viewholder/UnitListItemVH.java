/*
 * Holds the views of one unit row in a RecyclerView list: the constructor looks up the row
 * container, ten TextViews and a toggle button once, and binding code fills the texts through
 * String setters or reaches the views through the getters. The container and the toggle button are
 * public fields with no accessors, so callers use them directly, for instance to read or set the
 * toggle's checked state. No typeface is applied here, so the texts use the layout's font.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class UnitListItemVH extends RecyclerView.ViewHolder {

    /**
     * An id missing from the inflated layout leaves its field null, and the failure surfaces later
     * as a NullPointerException in the setter or caller that uses it.
     */
    public UnitListItemVH(@NonNull View itemView) {
        super(itemView);

        this.constraintLayout = itemView.findViewById(R.id.constLayoutItem);
        this.tvModelTypeName = itemView.findViewById(R.id.tvModelTypeName);
        this.tvBuilding = itemView.findViewById(R.id.tvBuilding);
        this.tvFloor = itemView.findViewById(R.id.tvFloor);
        this.tvType = itemView.findViewById(R.id.tvType);
        this.tvUnit = itemView.findViewById(R.id.tvUnit);
        this.tvArea = itemView.findViewById(R.id.tvArea);
        this.tvBedroom = itemView.findViewById(R.id.tvBedroom);
        this.tvBathroom = itemView.findViewById(R.id.tvBathroom);
        this.tvPrice = itemView.findViewById(R.id.tvPrice);
        this.tvButton = itemView.findViewById(R.id.tvButton);
       this.toggleButton = itemView.findViewById(R.id.toggleBtnFav);

    }

    public ConstraintLayout constraintLayout;
    private TextView tvModelTypeName,tvBuilding,tvFloor,tvType,tvUnit,tvArea,tvBedroom,
    tvBathroom,tvPrice,tvButton;

    public ToggleButton toggleButton;

    public TextView getTvModelTypeName() {
        return tvModelTypeName;
    }

    /**
     * Each setter's parameter has the same name as its field, so the this. prefix is what selects
     * the TextView; without it the name means the String and the call does not compile.
     */
    public void setTvModelTypeName(String tvModelTypeName) {
        this.tvModelTypeName.setText(tvModelTypeName);
    }

    public TextView getTvBuilding() {
        return tvBuilding;
    }

    public void setTvBuilding(String tvBuilding) {
        this.tvBuilding.setText(tvBuilding);
    }

    public TextView getTvFloor() {
        return tvFloor;
    }

    public void setTvFloor(String tvFloor) {
        this.tvFloor.setText(tvFloor);
    }

    public TextView getTvType() {
        return tvType;
    }

    public void setTvType(String tvType) {
        this.tvType.setText(tvType);
    }

    public TextView getTvUnit() {
        return tvUnit;
    }

    public void setTvUnit(String tvUnit) {
        this.tvUnit.setText(tvUnit);
    }

    public TextView getTvArea() {
        return tvArea;
    }

    public void setTvArea(String tvArea) {
        this.tvArea.setText(tvArea);
    }

    public TextView getTvBedroom() {
        return tvBedroom;
    }

    public void setTvBedroom(String tvBedroom) {
        this.tvBedroom.setText(tvBedroom);
    }

    public TextView getTvBathroom() {
        return tvBathroom;
    }

    public void setTvBathroom(String tvBathroom) {
        this.tvBathroom.setText(tvBathroom);
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public void setTvPrice(String tvPrice) {
        this.tvPrice.setText(tvPrice);
    }

    public TextView getTvButton() {
        return tvButton;
    }

    public void setTvButton(String tvButton) {
        this.tvButton.setText(tvButton);
    }
}
