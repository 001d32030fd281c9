/*
 * A send-SMS button that shows a centred label, swaps it for an animated loading image while a
 * request is pending, then counts down in one-second ticks while disabled, reporting each step to
 * a SmsSendCallback. startLoading and stopLoading toggle the loading state; startCountdown ends
 * any loading and runs the timer Runnable, which calls postCountdown until the count reaches zero;
 * reset stops both. The boolean startCountdown also starts either CountdownClocks or
 * RiskCountdownClocks, and the flag it records decides which one stopCountdown cancels. Every
 * method first checks PatchDispatcher for a handler under its own index and skips its body when
 * one exists.
 */
package ctrip.android.pay.business.risk.verify.sms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import ctrip.android.pay.business.common.util.CountdownClocks;
import ctrip.android.pay.business.common.util.RiskCountdownClocks;

import hotfix.patch.dispatch.PatchDispatcher;

public class SmsButton extends FrameLayout {
    private static final int TIME_COUNT_DOWN = 60;
    private SmsSendCallback callback;
    /**
     * Seconds used when startCountdown gets a non-positive start; setCountdownTime changes it and
     * ignores negatives.
     */
    private int countdownTime = 60;
    /**
     * Seconds left; postCountdown lowers it by one before each report, so the first report is one
     * less than the start value.
     */
    private int current;
    private AnimationDrawable drawable;
    /**
     * True from startCountdown until the count reaches zero or stopCountdown runs; it blocks a
     * second countdown and stops the timer from posting again.
     */
    private boolean isCountdown;
    private boolean isLoading;
    /**
     * Records which clock the last boolean startCountdown started, so stopCountdown cancels the
     * matching one; until then the non-risk clock is the one cancelled.
     */
    private boolean mIsRiskControl = false;
    protected ImageView mLoading;
    protected TextView mText;
    private CharSequence text = "";
    /**
     * Each run checks isCountdown, so a tick still queued after the countdown stopped does
     * nothing.
     */
    private Runnable timer = new Runnable() {
        public void run() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            } else if (SmsButton.this.isCountdown) {
                SmsButton.this.postCountdown();
            }
        }
    };

    /**
     * Listener told when loading starts, after each tick with the seconds left (0 on the last
     * tick), and when a running countdown is stopped early.
     */
    public interface SmsSendCallback {
        void onCancel(SmsButton smsButton);

        void onCountdown(SmsButton smsButton, int remaining);

        void onStartLoading(SmsButton smsButton);
    }

    public SmsButton(Context context) {
        this(context, null);
    }

    public SmsButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SmsButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // addView gives each child the default layout params from generateDefaultLayoutParams,
        // which setCenterInParent then adjusts.
        addView(this.mText = new TextView(context));
        addView(this.mLoading = new ImageView(context));
        setText(this.text);
        this.mText.setTextColor(Color.WHITE);
        this.mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        this.mText.setSingleLine();
        setCenterInParent(this.mText);
        // The loading image stays hidden until startLoading.
        this.mLoading.setVisibility(View.GONE);
        setCenterInParent(this.mLoading);
    }

    public void setLoadingDrawable(AnimationDrawable animationDrawable) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{animationDrawable}, this);
            return;
        }
        this.drawable = animationDrawable;
        this.mLoading.setImageDrawable(animationDrawable);
    }

    public void setText(CharSequence charSequence) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{charSequence}, this);
            return;
        }
        this.text = charSequence;
        this.mText.setText(charSequence);
    }

    public void setTextAppearance(int resId) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{resId}, this);
            return;
        }
        TextViewCompat.setTextAppearance(this.mText, resId);
    }

    public void setCallback(SmsSendCallback smsSendCallback) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{smsSendCallback}, this);
            return;
        }
        this.callback = smsSendCallback;
    }

    public void startLoading() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
        } else if (!this.isLoading) {
            setEnabled(false);
            if (this.drawable != null) {
                this.drawable.start();
            }
            this.mLoading.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the label in the layout, so the button keeps the
            // size the label gives it.
            this.mText.setVisibility(View.INVISIBLE);
            this.isLoading = true;
            if (this.callback != null) {
                this.callback.onStartLoading(this);
            }
        }
    }

    public void stopLoading() {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[0], this);
        } else if (this.isLoading) {
            setEnabled(true);
            if (this.drawable != null) {
                this.drawable.stop();
            }
            this.mLoading.setVisibility(View.GONE);
            this.mText.setVisibility(View.VISIBLE);
            this.isLoading = false;
        }
    }

    public void startCountdown(int current) {
        if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, new Object[]{current}, this);
        } else if (!this.isCountdown) {
            this.isCountdown = true;
            if (this.isLoading) {
                // Loading is stopped before disabling, because stopLoading re-enables the button.
                stopLoading();
            }
            setEnabled(false);
            // A non-positive start falls back to countdownTime, e.g. -1 with the default 60 starts
            // at 60.
            if (current <= 0) {
                this.current = this.countdownTime;
            } else {
                this.current = current;
            }
            // The first tick runs at once instead of after a second, so starting at 60 reports 59
            // immediately.
            this.timer.run();
        }
    }

    public void startCountdown(boolean isRiskControl) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{new Byte(isRiskControl ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        // Stored before the clock starts so a later stopCountdown cancels the same clock.
        this.mIsRiskControl = isRiskControl;
        startCountdown(-1);
        if (!isRiskControl) {
            // The non-risk clock gets a 60000 duration regardless of countdownTime, while the risk
            // clock gets the current time in milliseconds.
            CountdownClocks.INSTANCE.start(60000);
        } else {
            RiskCountdownClocks.INSTANCE.start(System.currentTimeMillis());
        }
    }

    public void reset() {
        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);
            return;
        }
        // Safe to call in any state: each step checks its own flag, though stopCountdown always
        // cancels a clock.
        stopLoading();
        stopCountdown();
    }

    private void postCountdown() {
        if (PatchDispatcher.getPatch("", 11) != null) {
            PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
            return;
        }
        this.current--;
        if (this.current < 0) {
            // Clamped so a zero start still ends cleanly: with countdownTime 0, current goes from
            // 0 to -1, is set back to 0, is reported once and the countdown ends.
            this.current = 0;
        }
        if (this.callback != null) {
            this.callback.onCountdown(this, this.current);
        }
        if (this.current == 0) {
            this.isCountdown = false;
            setEnabled(true);
        } else if (getHandler() != null) {
            getHandler().postDelayed(this.timer, 1000);
        }
    }

    private void stopCountdown() {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, new Object[0], this);
            return;
        }
        // The clock is cancelled even when no countdown is running.
        if (this.mIsRiskControl) {
            RiskCountdownClocks.INSTANCE.cancel();
        } else {
            CountdownClocks.INSTANCE.cancel();
        }
        // Re-enabling and onCancel happen only for a countdown still in progress, so a countdown
        // that reached zero gives no onCancel.
        if (this.isCountdown) {
            this.isCountdown = false;
            setEnabled(true);
            removeCallbacks(this.timer);
            if (this.callback != null) {
                this.callback.onCancel(this);
            }
        }
    }

    protected void setCenterInParent(View view) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{view}, this);
            return;
        }
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            // Centres the child both ways inside the button.
            layoutParams.gravity = Gravity.CENTER | Gravity.CLIP_HORIZONTAL;
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (PatchDispatcher.getPatch("", 15) != null) {
            return (LayoutParams) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this);
        }
        // Children added without params wrap their content, so the gravity set in
        // setCenterInParent has room to centre them.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public boolean isCountdown() {
        if (PatchDispatcher.getPatch("", 13) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this)).booleanValue();
        }
        return this.isCountdown;
    }

    public void setCountdownTime(int countdownTime) {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{countdownTime}, this);
            return;
        }
        // Negative values are ignored; 0 is accepted and makes the next default countdown end on
        // its first tick.
        if (countdownTime >= 0 && countdownTime != this.countdownTime) {
            this.countdownTime = countdownTime;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, new Object[0], this);
            return;
        }
        super.onDetachedFromWindow();
        // Drops any queued tick and the listener, so a detached button neither ticks nor calls
        // back; isCountdown is left unchanged.
        removeCallbacks(this.timer);
        this.callback = null;
    }
}
