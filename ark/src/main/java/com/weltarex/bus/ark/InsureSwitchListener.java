package com.weltarex.bus.ark;

import android.view.View;
import android.widget.CompoundButton;

/** Ticking "send the tickets" on the insurance screen shows the addressees to send them to; unticking hides them. */
class InsureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final OrderSelectInsureActivity activity;

    InsureSwitchListener(OrderSelectInsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.addresseeLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
