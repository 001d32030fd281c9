/*
 * Lays out an SMS verification code input beside a get-code button and runs a per-second countdown
 * on that button once sending starts. startVerifyCodeTimer greys and disables the button, sets
 * mTimeRunned to RETRY_TIME_SPAN and runs mRefreshRunnable at once; the runnable calls refreshView
 * while mIsSending is true, and refreshView reposts it through mHandler every 1000 ms until the
 * count reaches zero, when resetView re-enables the button. mIsSending is the shared flag:
 * resetView clears it, which makes any runnable still queued do nothing. Each method first offers
 * its call to PatchDispatcher and skips its body when a patch is found.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.CtripEditableInfoBar;
import ctrip.android.pay.R;

import hotfix.patch.runtime.PatchDispatcher;

/**
 * Sms verification view. <br>
 *
 */
public class PaySmsVerifyView extends RelativeLayout {

    /**
     * Countdown length in seconds; the first value shown is 59 because refreshView decrements
     * before displaying.
     */
    public static final int RETRY_TIME_SPAN = 60;
    // View
    public CtripEditableInfoBar mVerifyCodeInput;
    public TextView mVerifyCodeGetBtn;

    // Timer
    public boolean mIsSending;
    /**
     * Seconds left in the countdown, set by startVerifyCodeTimer and lowered by one per
     * refreshView call.
     */
    public int mTimeRunned;

    public Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.find("", 1) != null) {
                PatchDispatcher.find("", 1).dispatch(1, new Object[0], this);
                return;
            }
            // The flag check lets resetView stop the loop: a run already queued by postDelayed
            // finds mIsSending false and neither refreshes nor reposts.
            if (mIsSending) {
                PaySmsVerifyView.this.refreshView();
            }
        }
    };

    /**
     * Created at construction, so it posts to the constructing thread's looper, where refreshView
     * then touches the button.
     */
    public Handler mHandler = new Handler();

    /**
     * Constructor of PaySmsVerifyView.
     *
     * @param context
     */
    public PaySmsVerifyView(Context context) {
        super(context);

        setupChildViews(context);
    }

    /**
     * Constructor of PaySmsVerifyView.
     *
     * @param context
     * @param attrs
     */
    public PaySmsVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupChildViews(context);
    }

    /**
     * clear text of verify code.
     */
    public void clearVerifyCode() {
        if (PatchDispatcher.find("", 4) != null) {
            PatchDispatcher.find("", 4).dispatch(4, new Object[0], this);
            return;
        }
        // Null check because setupChildViews leaves the fields unset when inflation returns null.
        if (null != mVerifyCodeInput) {
            mVerifyCodeInput.cleanEditorText();
        }
    }

    /**
     * getter the verify code editor.
     *
     * @return
     */
    public CtripEditableInfoBar getmVerifyCodeInput() {
        if (PatchDispatcher.find("", 1) != null) {
            return (CtripEditableInfoBar) PatchDispatcher.find("", 1).dispatch(1, new Object[0], this);
        }
        return mVerifyCodeInput;
    }

    /**
     * Refresh getter button title.
     */
    private void refreshView() {
        if (PatchDispatcher.find("", 9) != null) {
            PatchDispatcher.find("", 9).dispatch(9, new Object[0], this);
            return;
        }
        // Trace: start sets 60, the immediate run shows 59, then one second per tick until the
        // call that reaches 0 about 59 seconds later; the clamp keeps the count from going
        // negative if this runs at 0.
        mTimeRunned--;
        if (mTimeRunned < 0) {
            mTimeRunned = 0;
        }

        // At zero the button is reset and nothing is reposted, which ends the loop.
        if (mTimeRunned == 0) {
            resetView();
        } else {
            mVerifyCodeGetBtn.setText(
                    mTimeRunned + getResources().getString(R.string.pay_sms_title_retry)
            );
            // Reposting itself each tick is what keeps the countdown going.
            mHandler.postDelayed(mRefreshRunnable, 1000);
        }
    }

    /**
     * setup child views.
     *
     * @param context
     */
    private void setupChildViews(Context context) {
        if (PatchDispatcher.find("", 8) != null) {
            PatchDispatcher.find("", 8).dispatch(8, new Object[]{context}, this);
            return;
        }
        // Inflated with a null parent and then added as a child, so rootView gets the
        // RelativeLayout's default layout params instead of those in its XML.
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_sms_verify_view_layout, null);
        if (null != rootView) {
            mVerifyCodeInput = rootView.findViewById(R.id.ceibVerifyCode);
            mVerifyCodeGetBtn = rootView.findViewById(R.id.tvGetVerifyCode);
            addView(rootView);
        }
    }

    /**
     * getter the verify code of user.
     */
    public String getVerifyCode() {
        if (PatchDispatcher.find("", 3) != null) {
            return (String) PatchDispatcher.find("", 3).dispatch(3, new Object[0], this);
        }
        if (mVerifyCodeInput != null) {
            return mVerifyCodeInput.getEditorText();
        }
        // Returns an empty string rather than null when the input view is missing.
        return "";
    }

    /**
     * reset all view to init state.
     */
    public void resetView() {
        if (PatchDispatcher.find("", 2) != null) {
            PatchDispatcher.find("", 2).dispatch(2, new Object[0], this);
            return;
        }
        // Cleared first so a pending mRefreshRunnable run exits without changing the button again.
        mIsSending = false;
        mVerifyCodeGetBtn.setEnabled(true);
        mVerifyCodeGetBtn.setText(R.string.pay_get_verify_code);
        mVerifyCodeGetBtn.setTextAppearance(getContext(), R.style.pay_text_12_666666);
        mVerifyCodeGetBtn.setBackgroundResource(R.color.white);
    }

    public void setLabelWidth(int width) {
        if (PatchDispatcher.find("", 7) != null) {
            PatchDispatcher.find("", 7).dispatch(7, new Object[]{width}, this);
            return;
        }
        if (null != mVerifyCodeInput) {
            mVerifyCodeInput.setLabelWidth(width);
        }
    }

    /**
     * set click listener for the getter button.
     *
     * @param clickListener
     */
    public void setSendButtonClickListener(OnClickListener clickListener) {
        if (PatchDispatcher.find("", 6) != null) {
            PatchDispatcher.find("", 6).dispatch(6, new Object[]{clickListener}, this);
            return;
        }
        mVerifyCodeGetBtn.setOnClickListener(clickListener);
    }

    /**
     * have the getter button begin to send sms.
     */
    public boolean startVerifyCodeTimer() {
        if (PatchDispatcher.find("", 5) != null) {
            return (boolean) PatchDispatcher.find("", 5).dispatch(5, new Object[0], this);
        }
        // Returns false while a countdown is running so a repeated tap does not restart it; true
        // means a new countdown began.
        if (mIsSending) {
            return false;
        }
        mIsSending = true;
        mVerifyCodeGetBtn.setEnabled(false);
        // This text is the retry suffix alone; the direct run below replaces it at once with 59
        // followed by the suffix.
        mVerifyCodeGetBtn.setText(
                ""
                        + getResources().getString(R.string.pay_sms_title_retry)
        );
        mVerifyCodeGetBtn.setTextAppearance(getContext(), R.style.pay_text_12_ffffff);
        mVerifyCodeGetBtn.setBackgroundResource(R.color.pay_color_c4c3c3);
        mTimeRunned = RETRY_TIME_SPAN;
        // Called directly, not posted, so the first tick and the first postDelayed happen inside
        // this call.
        mRefreshRunnable.run();
        return true;
    }

}
