package com.dormetra.customerportal.activity;

import com.dormetra.customerportal.adapter.DropDownProjectAdapter;

/* Forwards dropdown item clicks to the project dropdown activity. */
public final class DropDownProjectItemClick implements DropDownProjectAdapter.ItemListClick {
    public final DropDownProjectActivity activity;

    public DropDownProjectItemClick(DropDownProjectActivity dropDownProjectActivity) {
        this.activity = dropDownProjectActivity;
    }

    @Override
    public final void getDropDownProjectPosition(int i) {
        // Passes the clicked position unchanged to the activity's static handler, together with
        // the activity held at construction.
        DropDownProjectActivity._lambda$urk9oYtG2GP_7wm1itQLo1P_YYE(this.activity, i);
    }
}
