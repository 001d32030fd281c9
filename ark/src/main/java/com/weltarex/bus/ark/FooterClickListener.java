package com.weltarex.bus.ark;

import android.view.View;

import com.weltarex.bus.ark.helper.Navigator;

/** The foot of the voucher list leads to the train search, where vouchers are spent on orders. */
class FooterClickListener implements View.OnClickListener {
    private final MyVoucherActivity activity;

    FooterClickListener(MyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.openHome(activity);
    }
}
