package ctrip.android.pay.bankcard.callback;

/** Asked to explain whose name the card must be in (the account's holder). */
public interface IMyAccountHelpCallback {

    void goToMyAccountFragemnt();
}
