/*
 * Wraps one PayPhoneGetVerifyView that fills the item's width and hands it the send-button
 * listener at construction; callers reach the field through getPayPhoneGetVerifyView.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ctrip.android.pay.business.component.PayPhoneGetVerifyView;

/** The SMS-code item of the card form: the code field with its "get code" button. */
public class VerifyCodeView extends LinearLayout {
    private final PayPhoneGetVerifyView mPayPhoneGetVerifyView;

    public VerifyCodeView(Context context, OnClickListener sendListener) {
        super(context);
        mPayPhoneGetVerifyView = new PayPhoneGetVerifyView(context);
        // The send listener is passed on once here; this wrapper keeps no copy of it.
        mPayPhoneGetVerifyView.setSendButtonClickListener(sendListener);
        addView(mPayPhoneGetVerifyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public PayPhoneGetVerifyView getPayPhoneGetVerifyView() {
        return mPayPhoneGetVerifyView;
    }
}
