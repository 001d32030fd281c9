/*
 * Builds exactly two equal-width text tabs in code and keeps one of them marked by colour and
 * selected state. A tap or a call to selectTab clamps the index into range, marks the tabs again,
 * and then reports the index to the callback if one is set.
 */
package com.weltarex.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The tabs of the pick-up / drop-off page: pick-up first, drop-off second. */
public class CarMsgPasTab extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    private final TextView[] tabs = new TextView[2];
    private OnTabSelectListener callback;
    private int selected = -1;

    public CarMsgPasTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            // These padding values are raw pixels, since setPadding takes pixels.
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setOnClickListener(v -> selectTab(index));
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setTabs("接机", "送机");
        // The first tab starts marked without calling anyone, because no callback can be set yet
        // during construction.
        show(0);
    }

    public void setCallback(OnTabSelectListener callback) {
        this.callback = callback;
    }

    public void setTabs(String pickTitle, String sendTitle) {
        tabs[0].setText(pickTitle);
        tabs[1].setText(sendTitle);
    }

    /** Selects a tab and tells the listener; an index past the last selects the last. */
    public void selectTab(int index) {
        // Clamping covers both ends: 5 gives 1 and -1 gives 0, so the callback only ever receives
        // 0 or 1.
        int tab = Math.max(0, Math.min(index, tabs.length - 1));
        show(tab);
        if (callback != null) {
            callback.onTabSelected(tab);
        }
    }

    private void show(int tab) {
        selected = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == selected ? 0xFFFF7D00 : 0xFF333333);
            tabs[i].setSelected(i == selected);
        }
    }
}
