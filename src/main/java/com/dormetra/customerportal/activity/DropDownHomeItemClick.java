package com.dormetra.customerportal.activity;

import com.dormetra.customerportal.adapter.DropDownHomeAdapter;

/* Forwards dropdown item clicks to the home dropdown activity. */
public final class DropDownHomeItemClick implements DropDownHomeAdapter.ItemListClick {
    public final DropDownHomeActivity activity;

    public DropDownHomeItemClick(DropDownHomeActivity dropDownHomeActivity) {
        this.activity = dropDownHomeActivity;
    }

    @Override
    public final void getDropDownHomePosition(int position) {
        // Passes the clicked position unchanged to the result handler of the activity held at
        // construction.
        this.activity.returnActivityResult(position);
    }
}
