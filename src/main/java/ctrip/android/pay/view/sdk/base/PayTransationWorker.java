package ctrip.android.pay.view.sdk.base;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.pay.view.sdk.ordinarypay.PayResultModel;

/**
 * Ends a payment of the pay screen: the business that opened the screen gets the result as the
 * screen's activity result (RESULT_OK when paid, with the card payment's result under
 * EXTRA_PAY_RESULT), and the screen closes.
 */
public class PayTransationWorker {

    public static final String EXTRA_PAY_RESULT = "payResult";

    private final Activity activity;

    public PayTransationWorker(Activity activity) {
        this.activity = activity;
    }

    /** The card payment went through with result. */
    public void onCreditCardSuccess(PayResultModel result) {
        Intent data = new Intent();
        if (result != null) {
            data.putExtra(EXTRA_PAY_RESULT, result);
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /** The third-party pay way answered resultCode (0: paid). */
    public void sendThirdCallback(int resultCode) {
        activity.setResult(resultCode == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
