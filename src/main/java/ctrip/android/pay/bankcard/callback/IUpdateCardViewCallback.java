package ctrip.android.pay.bankcard.callback;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

/** Told when an item of the card form changed the card (another channel, a new phone). */
public interface IUpdateCardViewCallback {

    void updateSelectPayData(CreditCardViewItemModel viewItemModel);

    /** Rebuilds the form for the card. */
    void updateView();
}
