package com.dormetra.customerportal.activity;

import com.dormetra.customerportal.adapter.DropDownProjectAdapter;

/* Forwards dropdown item clicks to the project dropdown activity. */
public final class DropDownProjectItemClick implements DropDownProjectAdapter.ItemListClick {
    public final DropDownProjectActivity activity;

    public DropDownProjectItemClick(DropDownProjectActivity dropDownProjectActivity) {
        this.activity = dropDownProjectActivity;
    }

    @Override
    public final void getDropDownProjectPosition(int position) {
        // Passes the clicked position unchanged to the result handler of the activity held at
        // construction.
        this.activity.returnActivityResult(position);
    }
}
