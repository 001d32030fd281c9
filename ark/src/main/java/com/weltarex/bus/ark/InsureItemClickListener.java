package com.weltarex.bus.ark;

import android.view.View;

/** Tapping a service's row chooses it (its row's tag is its place in the list), after its notice when it has one. */
class InsureItemClickListener implements View.OnClickListener {
    private final OrderSelectInsureActivity activity;

    InsureItemClickListener(OrderSelectInsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OrderSelectInsureActivity.selectInsureWithNotice(activity, (Integer) view.getTag());
    }
}
