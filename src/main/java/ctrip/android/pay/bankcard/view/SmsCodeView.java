/*
 * Extends PayPhoneView with a countdown on its right-hand text view for requesting an SMS code
 * again. startVerifyCodeTimer marks the view as sending, disables the text and runs
 * mRefreshRunnable once. refreshView then lowers mTimeRunned by one and re-posts the runnable on
 * the main-thread handler each second until the count hits zero, when resetVerifyBtnImmediately
 * re-enables the text. mIsSending is the shared guard: the runnable advances the count only while
 * it is true. onDestroy removes pending callbacks so no tick runs after the view is torn down.
 */
package ctrip.android.pay.bankcard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.util.DeviceInfoUtil;

import hotfix.patch.runtime.PatchDispatcher;

public class SmsCodeView extends PayPhoneView {

    public SmsCodeView(Context context) {
        super(context, (AttributeSet) null);
    }

    public SmsCodeView(Context context, String placholder) {
        super(context, placholder);
    }

    public SmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SmsCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows only the bare number of seconds, with no unit, by turning the int into a string.
     */
    private void setRightTv(int remainingSeconds) {
        if (PatchDispatcher.lookup("", 2) != null) {
            PatchDispatcher.lookup("", 2).dispatch(2, new Object[]{remainingSeconds}, this);
            return;
        }
        this.mRightTv.setText(remainingSeconds + "");
    }

    public void onDestroy() {
        if (PatchDispatcher.lookup("", 5) != null) {
            PatchDispatcher.lookup("", 5).dispatch(5, new Object[0], this);
            return;
        }
        // Clearing every callback and message on this handler stops the one-second chain started
        // by startVerifyCodeTimer; mIsSending is left as it is.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void refreshView() {
        if (PatchDispatcher.lookup("", 3) != null) {
            PatchDispatcher.lookup("", 3).dispatch(3, new Object[0], this);
            return;
        }
        // Clamping to zero covers a call made when the count is already 0, for example after a
        // reset: 0 becomes -1, is raised back to 0, and triggers the reset instead of showing a
        // negative number.
        this.mTimeRunned = mTimeRunned - 1;
        if (this.mTimeRunned < 0) {
            this.mTimeRunned = 0;
        }
        if (this.mTimeRunned == 0) {
            resetVerifyBtnImmediately();
            return;
        }
        setRightTv(this.mTimeRunned);
        // Each tick schedules the next one a second later; the chain ends only when the count
        // reaches zero or the handler is cleared.
        this.mHandler.postDelayed(this.mRefreshRunnable, 1000L);
    }

    public void resetVerifyBtnImmediately() {
        if (PatchDispatcher.lookup("", 4) != null) {
            PatchDispatcher.lookup("", 4).dispatch(4, new Object[0], this);
            return;
        }
        // Clearing mIsSending makes any runnable still pending return without ticking, so an early
        // reset also halts the countdown.
        this.mIsSending = false;
        this.mRightTv.setEnabled(true);
        setTextAndAppearance(this.mRightTv, R.string.pay_sms_obtain, R.style.pay_text_13_0086F6);
    }

    /**
     * While a countdown is in progress this returns false and does nothing more, though
     * dissmissProgress still runs first in that case.
     */
    public boolean startVerifyCodeTimer() {
        if (PatchDispatcher.lookup("", 1) != null) {
            return (Boolean) PatchDispatcher.lookup("", 1).dispatch(1, new Object[0], this);
        }
        dissmissProgress();
        if (this.mIsSending) {
            return false;
        }
        this.mIsSending = true;
        this.mRightTv.setVisibility(View.VISIBLE);
        this.mRightTv.setEnabled(false);
        // The label briefly shows 60, but the immediate run below calls refreshView, which drops
        // it to 59. After 59 more one-second ticks the count reaches 0 and the text is re-enabled,
        // about 59 seconds after the start.
        this.mTimeRunned = 60;
        setRightTv(this.mTimeRunned);
        this.mRefreshRunnable.run();
        return true;
    }

    @Override
    public void updateLayoutParams() {
        if (PatchDispatcher.lookup("", 6) != null) {
            PatchDispatcher.lookup("", 6).dispatch(6, new Object[0], this);
            return;
        }
        super.updateLayoutParams();
        // After the parent updates the layout, the edit field's clear icon is restyled, with sizes
        // given in dip and converted to pixels for the device.
        if (this.mEditText != null) {
            this.mEditText.setClearIconStyleVersionB(DeviceInfoUtil.getPixelFromDip(36.0f), DeviceInfoUtil.getPixelFromDip(12.0f), PayResourcesUtilKt.getColor(R.color.color_ffcccccc), true, DeviceInfoUtil.getPixelFromDip(100.0f));
        }
    }

    public int mTimeRunned;
    public boolean mIsSending;

    /**
     * Bound to the main looper, so every posted tick runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.lookup("", 1) != null) {
                PatchDispatcher.lookup("", 1).dispatch(1, new Object[0], this);
                return;
            }
            if (SmsCodeView.this.mIsSending) {
                SmsCodeView.this.refreshView();
            }
        }
    };

    public static final int RETRY_TIME_SPAN = 60;
}
