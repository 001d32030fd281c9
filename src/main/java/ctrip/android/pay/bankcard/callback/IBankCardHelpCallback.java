package ctrip.android.pay.bankcard.callback;

/** Asked to explain a card field (its "?" tip was tapped). */
public interface IBankCardHelpCallback {

    /** @param type 1: the expiry date, 2: the security code, 3: the security code of an AMEX card */
    void clickTip(int type);
}
