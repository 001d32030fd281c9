package com.weltarex.bus.ark;

import android.view.View;
import android.widget.CheckBox;

/** Tapping the chosen addressee's box again keeps it chosen: one addressee is always ticked, as in a radio group. */
class AddresseeBoxClickListener implements View.OnClickListener {
    private final OrderSelectInsureActivity activity;
    private final CheckBox box;

    AddresseeBoxClickListener(OrderSelectInsureActivity activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View view) {
        box.setChecked(true);
        OrderSelectInsureActivity.markAddresseeSelected(activity);
    }
}
