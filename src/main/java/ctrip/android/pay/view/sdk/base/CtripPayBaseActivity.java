package ctrip.android.pay.view.sdk.base;

import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;

/** The screen the ordinary pay flow runs in: it holds the payment's transaction. */
public class CtripPayBaseActivity extends CtripPayBaseActivity2 {

    private CtripPayTransaction ctripPayTransaction;

    public CtripPayTransaction getCtripPayTransaction() {
        if (ctripPayTransaction == null) {
            ctripPayTransaction = new CtripPayTransaction(new PayTransationWorker(this));
        }
        return ctripPayTransaction;
    }
}
