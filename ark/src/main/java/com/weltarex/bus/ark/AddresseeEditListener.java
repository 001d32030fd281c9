/*
 * Ties one addressee row's "Edit" control to its Addressee and, when tapped, opens
 * Navigator.showAddresseeEditor from the insurance screen.
 */
package com.weltarex.bus.ark;

import android.view.View;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.Addressee;

/** "Edit" on an addressee's row opens the addressee editor on it. */
class AddresseeEditListener implements View.OnClickListener {
    private final OrderSelectInsureActivity activity;
    /**
     * The row's own Addressee object, handed on as it is when the control is tapped.
     */
    private final Addressee addressee;

    AddresseeEditListener(OrderSelectInsureActivity activity, Addressee addressee) {
        this.activity = activity;
        this.addressee = addressee;
    }

    @Override
    public void onClick(View view) {
        Navigator.showAddresseeEditor(activity, addressee);
    }
}
