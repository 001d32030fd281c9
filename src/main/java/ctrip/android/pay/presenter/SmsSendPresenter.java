package ctrip.android.pay.presenter;

import android.content.Context;

import java.util.ArrayList;

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;

/** Sending a card payment's SMS code. */
public class SmsSendPresenter {

    /** The SMS code item as the sending sees it. */
    public interface ViewRole {
        Context getContext();

        void clearSmsCode();

        void hideProgressCircle();

        void requestCardInputFocusIfNeeded();

        void showDiscountAlert(CharSequence message, ArrayList<PDiscountInformationModel> discounts);

        void resetCountdownImmediately();

        void startCountdown();
    }
}
