/*
 * Makes a tap anywhere on an addressee row choose it, by recording the row's position on the
 * insurance screen and ticking that row's box.
 */
package com.weltarex.bus.ark;

import android.view.View;
import android.widget.CheckBox;

/** Tapping an addressee's row chooses that addressee, as ticking its box does. */
class AddresseeItemClickListener implements View.OnClickListener {
    private final OrderSelectInsureActivity activity;
    private final CheckBox box;
    private final int position;

    AddresseeItemClickListener(OrderSelectInsureActivity activity, CheckBox box, int position) {
        this.activity = activity;
        this.box = box;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The choice is recorded before the box is ticked; if the box was off and carries an
        // AddresseeCheckListener, ticking calls checkAddressee again for this position.
        OrderSelectInsureActivity.checkAddressee(activity, position);
        box.setChecked(true);
    }
}
