package com.dormetra.customerportal.activity;

import com.dormetra.customerportal.adapter.DropDownHomeAdapter;

/* Forwards dropdown item clicks to the home dropdown activity. */
public final class DropDownHomeItemClick implements DropDownHomeAdapter.ItemListClick {
    public final DropDownHomeActivity activity;

    public DropDownHomeItemClick(DropDownHomeActivity dropDownHomeActivity) {
        this.activity = dropDownHomeActivity;
    }

    @Override
    public final void getDropDownHomePosition(int i) {
        // Passes the clicked position unchanged to the activity's static handler, together with
        // the activity held at construction.
        DropDownHomeActivity._lambda$YtMWo0_ObF3_LrRQsP2EP33Th3c(this.activity, i);
    }
}
