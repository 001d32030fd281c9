package ctrip.android.pay.view.fragment;

import ctrip.android.pay.foundation.listener.LoadingProgressListener;

/** What the payment-password input offers to the flows that ask for the password. */
public interface IPayPasswordViewDelegate {

    void clearPassword();

    LoadingProgressListener getLoadingListener();

    void hideKeyboard();

    void setBottomText(String text);

    void setDescription(String description);

    void setDescriptionShow(boolean isShow);

    void setLoadingText(String text);

    /** Shows the error and clears the entered password. */
    void showErrorMessage(String errorMessage);

    void showKeyboard();
}
