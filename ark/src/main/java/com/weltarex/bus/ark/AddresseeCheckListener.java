/*
 * Keeps one addressee row's position on the insurance screen and passes it to
 * OrderSelectInsureActivity.checkAddressee each time that row's box turns checked.
 */
package com.weltarex.bus.ark;

import android.widget.CompoundButton;

/** A ticked addressee box chooses its addressee and unticks the others. */
class AddresseeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final OrderSelectInsureActivity activity;
    private final int position;

    AddresseeCheckListener(OrderSelectInsureActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // An unticked box passes nothing on, so clearing a box never changes the chosen addressee
        // by itself.
        if (checked) {
            OrderSelectInsureActivity.checkAddressee(activity, position);
        }
    }
}
