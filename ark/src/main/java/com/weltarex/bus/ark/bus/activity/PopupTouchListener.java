/*
 * Dismisses the sort popup when a press lands outside the content view's bounds, and consumes that
 * press; other touches return false.
 */
package com.weltarex.bus.ark.bus.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the sort choice's content closes it. */
class PopupTouchListener implements View.OnTouchListener {
    private final BusSelectActivity activity;
    private final View content;

    PopupTouchListener(BusSelectActivity activity, View content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to the touched view, so outside means beyond 0 to width or
        // height; a press at y = -4 closes the popup.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getY() < 0 || event.getY() > content.getHeight() || event.getX() < 0 || event.getX() > content.getWidth())) {
            activity.pricePopup.dismiss();
            return true;
        }
        return false;
    }
}
