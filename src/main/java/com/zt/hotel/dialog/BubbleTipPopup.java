package com.zt.hotel.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zt.hotel.R;

/** A short tip in a bubble pointing at a place of the screen. */
public class BubbleTipPopup {

    /**
     * Shows text in a bubble (background bgResId) whose top middle is at (x, y) of parent;
     * returns the popup, for the caller to dismiss.
     */
    public static PopupWindow show(Activity activity, View parent, String text, float x, float y, int bgResId) {
        TextView bubble = (TextView) activity.getLayoutInflater().inflate(R.layout.popup_hotel_bubble_tip, null);
        bubble.setText(text);
        bubble.setBackgroundResource(bgResId);
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        if (parent != null && parent.getWindowToken() != null) {
            popup.showAtLocation(parent, Gravity.TOP | Gravity.START, (int) (x - bubble.getMeasuredWidth() / 2f), (int) y);
        }
        return popup;
    }
}
