/*
 * A FrameLayout that stacks a single-line white text label over a hidden loading image, both
 * centred, and drives a button through two phases: loading (startLoading/stopLoading) and a
 * per-second countdown (startCountdown). Each countdown tick runs the timer Runnable, which calls
 * postCountdown; that lowers current, reports it to the SmsSendCallback, and reposts timer after
 * 1000 ms until current reaches 0. The isLoading and isCountdown flags turn repeated start or stop
 * calls into no-ops, and setEnabled keeps the button disabled while either phase runs. Each method
 * with a body, other than the constructors, first hands the call to a PatchDispatcher redirect for
 * its own index when one exists and then skips its body.
 */
package ctrip.android.pay.view.commonview;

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

import patch.runtime.dispatch.PatchDispatcher;

public class SmsButton extends FrameLayout {

    /**
     * Default countdown length in seconds, since ticks are posted 1000 ms apart; it stays in use
     * until setCountdownTime changes countdownTime.
     */
    public static final int TIME_COUNT_DOWN = 60;

    public TextView mText;
    public ImageView mLoading;
    public AnimationDrawable loadingDrawable;

    public CharSequence text = "";
    public boolean isLoading;
    public boolean isCountdown;
    public SmsSendCallback callback;

    /**
     * Seconds left in a running countdown; startCountdown sets it to countdownTime and each tick
     * lowers it by one, never below 0.
     */
    public int current;
    public int countdownTime = TIME_COUNT_DOWN;

    public SmsButton(Context context) {
        this(context, null);
    }

    public SmsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mText = new TextView(context);
        addView(mText);

        mLoading = new ImageView(context);
        addView(mLoading);

        setText(text);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mText.setSingleLine();
        // After addView the child carries the WRAP_CONTENT params from
        // generateDefaultLayoutParams, which setCenterInParent casts and gives centre gravity.
        setCenterInParent(mText);

        // GONE rather than INVISIBLE, so only the text is measured until startLoading shows the
        // image.
        mLoading.setVisibility(View.GONE);
        setCenterInParent(mLoading);
    }

    public void setCountdownTime(int countdownTime){
        if (PatchDispatcher.getRedirect("", 13) != null) {
            PatchDispatcher.getRedirect("", 13).dispatch(13, new Object[]{countdownTime}, this);
            return;
        }
        // Negative values and the current value are ignored; a new value only applies at the next
        // startCountdown. Zero is accepted: the first tick lowers current from 0 to -1, clamps it
        // to 0 and ends at once.
        if (countdownTime < 0 || countdownTime == this.countdownTime){
            return;
        }
        this.countdownTime = countdownTime;
    }

    public void setCenterInParent(View view) {
        if (PatchDispatcher.getRedirect("", 11) != null) {
            PatchDispatcher.getRedirect("", 11).dispatch(11, new Object[]{view}, this);
            return;
        }
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.CENTER | Gravity.CLIP_HORIZONTAL;
        }
        view.setLayoutParams(layoutParams);
    }

    public void setCallback(SmsSendCallback callback) {
        if (PatchDispatcher.getRedirect("", 3) != null) {
            PatchDispatcher.getRedirect("", 3).dispatch(3, new Object[]{callback}, this);
            return;
        }
        this.callback = callback;
    }

    public void setText(CharSequence text) {
        if (PatchDispatcher.getRedirect("", 2) != null) {
            PatchDispatcher.getRedirect("", 2).dispatch(2, new Object[]{text}, this);
            return;
        }
        this.text = text;
        mText.setText(text);
    }

    public void setTextAppearance(int style){
        if (PatchDispatcher.getRedirect("", 4) != null) {
            PatchDispatcher.getRedirect("", 4).dispatch(4, new Object[]{style}, this);
            return;
        }
        TextViewCompat.setTextAppearance(mText,style);
    }

    public void setLoadingDrawable(AnimationDrawable animationDrawable){
        if (PatchDispatcher.getRedirect("", 1) != null) {
            PatchDispatcher.getRedirect("", 1).dispatch(1, new Object[]{animationDrawable}, this);
            return;
        }
        this.loadingDrawable = animationDrawable;
        mLoading.setImageDrawable(animationDrawable);
    }

    public void startLoading() {
        if (PatchDispatcher.getRedirect("", 5) != null) {
            PatchDispatcher.getRedirect("", 5).dispatch(5, new Object[0], this);
            return;
        }
        if (isLoading) {
            return;
        }
        setEnabled(false);
        if (loadingDrawable != null){
            loadingDrawable.start();
        }
        mLoading.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the label in measurement, so the frame keeps its size
        // while the loading image shows.
        mText.setVisibility(View.INVISIBLE);
        isLoading = true;
        if (callback != null) {
            callback.onStartLoading(SmsButton.this);
        }
    }

    public void stopLoading() {
        if (PatchDispatcher.getRedirect("", 6) != null) {
            PatchDispatcher.getRedirect("", 6).dispatch(6, new Object[0], this);
            return;
        }
        // Only restores the label and re-enables the button; unlike startLoading it does not
        // notify the callback.
        if (!isLoading) {
            return;
        }
        setEnabled(true);
        if (loadingDrawable != null){
            loadingDrawable.stop();
        }
        mLoading.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    public void startCountdown() {
        if (PatchDispatcher.getRedirect("", 7) != null) {
            PatchDispatcher.getRedirect("", 7).dispatch(7, new Object[0], this);
            return;
        }
        if (isCountdown) {
            return;
        }
        // The flag is set before stopLoading so a second start is rejected above; stopLoading
        // re-enables the button, which is why setEnabled(false) comes after it.
        isCountdown = true;
        if (isLoading) {
            stopLoading();
        }
        setEnabled(false);
        current = countdownTime;
        // The first tick runs synchronously, so with the default 60 the callback gets 59 at once,
        // then 58, 57 and so on each second down to 0.
        timer.run();
    }

    private void postCountdown() {
        if (PatchDispatcher.getRedirect("", 10) != null) {
            PatchDispatcher.getRedirect("", 10).dispatch(10, new Object[0], this);
            return;
        }
        current--;
        if (current < 0) {
            current = 0;
        }
        if (callback != null) {
            callback.onCountdown(SmsButton.this, current);
        }
        // Reaching 0 ends the countdown and re-enables the button without calling onCancel;
        // otherwise the next tick is posted only while the view has a Handler.
        if (current == 0) {
            isCountdown = false;
            setEnabled(true);
        } else    if (getHandler() != null) {
            getHandler().postDelayed(timer, 1000);
        }
    }

    private void stopCountdown() {
        if (PatchDispatcher.getRedirect("", 9) != null) {
            PatchDispatcher.getRedirect("", 9).dispatch(9, new Object[0], this);
            return;
        }
        // Only a running countdown is cancelled: the flag is cleared, the queued tick removed and
        // onCancel fired.
        if (!isCountdown) {
            return;
        }
        isCountdown = false;
        setEnabled(true);
        removeCallbacks(timer);
        if (callback != null) {
            callback.onCancel(SmsButton.this);
        }
    }

    public boolean isCountdown() {
        if (PatchDispatcher.getRedirect("", 12) != null) {
            return (Boolean) PatchDispatcher.getRedirect("", 12).dispatch(12, new Object[0], this);
        }
        return isCountdown;
    }

    /**
     * A run only ticks while isCountdown is true, so a tick still queued after the flag is cleared
     * does nothing.
     */
    public Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.getRedirect("", 1) != null) {
                PatchDispatcher.getRedirect("", 1).dispatch(1, new Object[0], this);
                return;
            }
            if (isCountdown) {
                postCountdown();
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        if (PatchDispatcher.getRedirect("", 15) != null) {
            PatchDispatcher.getRedirect("", 15).dispatch(15, new Object[0], this);
            return;
        }
        super.onDetachedFromWindow();
        // Removes any queued tick and drops the callback, so no later tick or callback reaches a
        // detached button.
        removeCallbacks(timer);
        callback = null;
    }

    public void reset() {
        if (PatchDispatcher.getRedirect("", 8) != null) {
            PatchDispatcher.getRedirect("", 8).dispatch(8, new Object[0], this);
            return;
        }
        // Each step is a no-op when its phase is not active, so reset can be called in any state.
        stopLoading();
        stopCountdown();
    }

    /**
     * onStartLoading comes from startLoading, onCountdown with the seconds left on every tick, and
     * onCancel only from stopCountdown, which is reached through reset.
     */
    public interface SmsSendCallback {
        void onStartLoading(SmsButton smsButton);

        void onCountdown(SmsButton smsButton, int countdown);

        void onCancel(SmsButton smsButton);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchDispatcher.getRedirect("", 14) != null) {
            return (LayoutParams) PatchDispatcher.getRedirect("", 14).dispatch(14, new Object[0], this);
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

}
