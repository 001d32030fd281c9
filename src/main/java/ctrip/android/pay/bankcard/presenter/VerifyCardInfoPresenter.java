package ctrip.android.pay.bankcard.presenter;

/** Checks the card items entered so far before a verification code is asked for. */
public interface VerifyCardInfoPresenter {

    /** @return true when the items are complete and the code may be asked for */
    boolean verifyCardInfo(boolean isGetVerifyCode);
}
