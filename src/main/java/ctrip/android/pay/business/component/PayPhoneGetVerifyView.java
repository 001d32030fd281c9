package ctrip.android.pay.business.component;

import android.content.Context;
import android.view.View;

import ctrip.android.pay.R;
import ctrip.android.pay.bankcard.view.SmsCodeView;

/**
 * The SMS-code field of a card form with its "get code" button, which counts down after a code is sent
 * (SmsCodeView) and shows a progress sign while the request runs.
 */
public class PayPhoneGetVerifyView extends SmsCodeView {

    public PayPhoneGetVerifyView(Context context) {
        super(context, context.getString(R.string.pay_verify_code));
        mRightTv.setId(View.NO_ID);
        setEditTextInputMaxLength(6);
        setRightTvVisibility(true);
        resetVerifyBtnImmediately();
    }

    public void setSendButtonClickListener(View.OnClickListener listener) {
        setRightTextClickListener(listener);
    }

    public View getVerifyCodeGetBtn() {
        return mRightTv;
    }

    public PayEditText getEditText() {
        return getPayEditText();
    }

    /** The code typed. */
    public String getPhoneNo() {
        return getEditTextValue();
    }

    public void setPhoneNo(String code) {
        setEditTextValue(code);
    }

    public void cleanEditorText() {
        clearEditText();
    }

    /** Stops the count-down: the button asks for a code again (the style given is the "again" one). */
    public void setVerifyBtnStyle(int style) {
        mHandler.removeCallbacksAndMessages(null);
        resetVerifyBtnImmediately();
    }

    public void showProgressCircle() {
        showProgressVersionB();
    }

    public void hideProgressCricle() {
        dissmissProgress();
        mRightTv.setVisibility(VISIBLE);
    }

    public void release() {
        onDestroy();
    }
}
