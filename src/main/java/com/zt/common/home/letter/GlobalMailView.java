/*
 * Inflates a message card, fills it from a HomeMailData.Message, adds itself at the top of a
 * window's decor view with side margins and removes itself after a delay. show and dismiss share
 * one Runnable, so the timed removal and an earlier manual dismiss cancel each other out.
 * setDismissDuration only affects a later show, because show reads the duration when it posts.
 */
package com.zt.common.home.letter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.common.R;
import com.zt.common.home.letter.model.HomeMailData;

/** A message card that drops in at the top of the screen and goes away by itself after a while. */
public class GlobalMailView extends FrameLayout {
    /**
     * Milliseconds from show until the card removes itself; 3000 unless set.
     */
    private long dismissDuration = 3000L;
    /**
     * Kept in one field so removeCallbacks in dismiss finds the same instance that show posted.
     */
    private final Runnable dismiss = this::dismiss;

    public GlobalMailView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_global_mail, this);
    }

    public void setDismissDuration(long millis) {
        dismissDuration = millis;
    }

    public void setMailData(HomeMailData.Message message) {
        ImageLoader.getInstance().display((ImageView) findViewById(R.id.ivMailIcon), message.icon);
        ((TextView) findViewById(R.id.tvMailTitle)).setText(message.title);
        ((TextView) findViewById(R.id.tvMailContent)).setText(message.content);
    }

    /** Shows the card over the given window's content (its decor view). */
    public void show(View decorView) {
        // Does nothing unless the decor view can hold children, or while the card is already
        // attached, so a second show never adds it twice or starts a second timer.
        if (!(decorView instanceof ViewGroup) || getParent() != null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        int margin = AppViewUtil.dp2px(10);
        // 10dp on each side, 30dp from the top and none below.
        params.setMargins(margin, AppViewUtil.dp2px(30), margin, 0);
        ((ViewGroup) decorView).addView(this, params);
        postDelayed(dismiss, dismissDuration);
    }

    public void dismiss() {
        // Cancels the pending timer so it cannot run again later; when the card is not attached,
        // this is all dismiss does.
        removeCallbacks(dismiss);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
