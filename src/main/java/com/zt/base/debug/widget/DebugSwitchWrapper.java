/*
 * A row of a title TextView and a Switch; the switch's own change listener forwards to
 * OnDebugCheckChangeListener unless the silent flag is set, which setDebugChecked uses to change
 * the state from code without a callback.
 */
package com.zt.base.debug.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A debug-screen switch with its title (android:text); the listener hears the user's changes.
 */
public class DebugSwitchWrapper extends LinearLayout {

    public interface OnDebugCheckChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    private final Switch switchView;
    private OnDebugCheckChangeListener listener;
    /**
     * True only while setDebugChecked(checked, false) is inside setChecked; it holds back the
     * forward to the listener.
     */
    private boolean silent;

    public DebugSwitchWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new Switch(context);
        addView(switchView);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
        switchView.setOnCheckedChangeListener((button, checked) -> {
            // A Switch fires this only when its state actually changes, from a tap or from code;
            // with no listener set, changes are just not reported.
            if (!silent && listener != null) {
                listener.onCheckedChanged(button, checked);
            }
        });
    }

    /**
     * Notifies the listener, like a user tap, if the state changes.
     */
    public void setDebugChecked(boolean checked) {
        setDebugChecked(checked, true);
    }

    /**
     * notify false sets the state without telling the listener.
     */
    public void setDebugChecked(boolean checked, boolean notify) {
        silent = !notify;
        switchView.setChecked(checked);
        // Reset right after, because setChecked calls the listener synchronously; later user taps
        // are reported again.
        silent = false;
    }

    public void setOnDebugCheckChangeListener(OnDebugCheckChangeListener listener) {
        this.listener = listener;
    }
}
