package com.dormetra.customerportal.activity;

import com.dormetra.customerportal.adapter.PhoneAdapter;

/* Forwards phone list item clicks to the phone activity. */
public final class PhoneItemClick implements PhoneAdapter.ItemListClick {
    public final PhoneActivity activity;

    public PhoneItemClick(PhoneActivity phoneActivity) {
        this.activity = phoneActivity;
    }

    @Override
    public final void getPhonePosition(int position) {
        // Passes the clicked position unchanged to the held activity's call request.
        this.activity.requestPhoneCall(position);
    }
}
