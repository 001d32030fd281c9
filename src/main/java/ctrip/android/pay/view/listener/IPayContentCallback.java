package ctrip.android.pay.view.listener;

/** Gets the content the user finished entering (a password, a code). */
public interface IPayContentCallback {

    void onCallback(String content);
}
