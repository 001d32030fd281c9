package ctrip.android.pay.view.fragment;

/** The flow behind the payment-password page. */
public interface IPayPasswordCallback {

    /** The password page shows. */
    void passwordPage();

    /** The user entered the whole password. */
    void commitPassword(String password);

    void forgetPassword();

    /** The user left the page with back. */
    void backPressed();
}
