package ctrip.android.pay.business.risk.verify.sms;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import ctrip.android.pay.business.common.util.CountdownClocks;
import ctrip.android.pay.business.common.util.RiskCountdownClocks;

import f.g.a.a;

public class SmsButton extends FrameLayout {
    private static final int TIME_COUNT_DOWN = 60;
    private SmsSendCallback callback;
    private int countdownTime = 60;
    private int current;
    private AnimationDrawable drawable;
    private boolean isCountdown;
    private boolean isLoading;
    private boolean mIsRiskControl = false;
    protected ImageView mLoading;
    protected TextView mText;
    private CharSequence text = "";
    private Runnable timer = new Runnable() {
        public void run() {
            if (a.a("", 1) != null) {
                a.a("", 1).b(1, new Object[0], this);
            } else if (SmsButton.this.isCountdown) {
                SmsButton.this.postCountdown();
            }
        }
    };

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
        addView(this.mText = new TextView(context));
        addView(this.mLoading = new ImageView(context));
        setText(this.text);
        this.mText.setTextColor(-1);
        this.mText.setTextSize(1, 13.0f);
        this.mText.setSingleLine();
        setCenterInParent(this.mText);
        this.mLoading.setVisibility(8);
        setCenterInParent(this.mLoading);
    }

    public void setLoadingDrawable(AnimationDrawable animationDrawable) {
        if (a.a("", 1) != null) {
            a.a("", 1).b(1, new Object[]{animationDrawable}, this);
            return;
        }
        this.drawable = animationDrawable;
        this.mLoading.setImageDrawable(animationDrawable);
    }

    public void setText(CharSequence charSequence) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{charSequence}, this);
            return;
        }
        this.text = charSequence;
        this.mText.setText(charSequence);
    }

    public void setTextAppearance(int resId) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[]{new Integer(resId)}, this);
            return;
        }
        TextViewCompat.setTextAppearance(this.mText, resId);
    }

    public void setCallback(SmsSendCallback smsSendCallback) {
        if (a.a("", 3) != null) {
            a.a("", 3).b(3, new Object[]{smsSendCallback}, this);
            return;
        }
        this.callback = smsSendCallback;
    }

    public void startLoading() {
        if (a.a("", 5) != null) {
            a.a("", 5).b(5, new Object[0], this);
        } else if (!this.isLoading) {
            setEnabled(false);
            if (this.drawable != null) {
                this.drawable.start();
            }
            this.mLoading.setVisibility(0);
            this.mText.setVisibility(4);
            this.isLoading = true;
            if (this.callback != null) {
                this.callback.onStartLoading(this);
            }
        }
    }

    public void stopLoading() {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[0], this);
        } else if (this.isLoading) {
            setEnabled(true);
            if (this.drawable != null) {
                this.drawable.stop();
            }
            this.mLoading.setVisibility(8);
            this.mText.setVisibility(0);
            this.isLoading = false;
        }
    }

    public void startCountdown(int current) {
        if (a.a("", 7) != null) {
            a.a("", 7).b(7, new Object[]{new Integer(current)}, this);
        } else if (!this.isCountdown) {
            this.isCountdown = true;
            if (this.isLoading) {
                stopLoading();
            }
            setEnabled(false);
            if (current <= 0) {
                this.current = this.countdownTime;
            } else {
                this.current = current;
            }
            this.timer.run();
        }
    }

    public void startCountdown(boolean isRiskControl) {
        if (a.a("", 8) != null) {
            a.a("", 8).b(8, new Object[]{new Byte(isRiskControl ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        this.mIsRiskControl = isRiskControl;
        startCountdown(-1);
        if (!isRiskControl) {
            CountdownClocks.INSTANCE.start(60000);
        } else {
            RiskCountdownClocks.INSTANCE.start(System.currentTimeMillis());
        }
    }

    public void reset() {
        if (a.a("", 9) != null) {
            a.a("", 9).b(9, new Object[0], this);
            return;
        }
        stopLoading();
        stopCountdown();
    }

    private void postCountdown() {
        if (a.a("", 11) != null) {
            a.a("", 11).b(11, new Object[0], this);
            return;
        }
        this.current--;
        if (this.current < 0) {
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
        if (a.a("", 10) != null) {
            a.a("", 10).b(10, new Object[0], this);
            return;
        }
        if (this.mIsRiskControl) {
            RiskCountdownClocks.INSTANCE.cancel();
        } else {
            CountdownClocks.INSTANCE.cancel();
        }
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
        if (a.a("", 12) != null) {
            a.a("", 12).b(12, new Object[]{view}, this);
            return;
        }
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = 25;
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (a.a("", 15) != null) {
            return (LayoutParams) a.a("", 15).b(15, new Object[0], this);
        }
        return new LayoutParams(-2, -2);
    }

    public boolean isCountdown() {
        if (a.a("", 13) != null) {
            return ((Boolean) a.a("", 13).b(13, new Object[0], this)).booleanValue();
        }
        return this.isCountdown;
    }

    public void setCountdownTime(int countdownTime) {
        if (a.a("", 14) != null) {
            a.a("", 14).b(14, new Object[]{new Integer(countdownTime)}, this);
            return;
        }
        if (countdownTime >= 0 && countdownTime != this.countdownTime) {
            this.countdownTime = countdownTime;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (a.a("", 16) != null) {
            a.a("", 16).b(16, new Object[0], this);
            return;
        }
        super.onDetachedFromWindow();
        removeCallbacks(this.timer);
        this.callback = null;
    }
}
