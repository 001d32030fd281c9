/*
 * Closes the price popup on a press that lands outside its content's bounds and consumes that
 * press; moves, releases and presses inside pass through.
 */
package com.weltarex.bus.ark.bus.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the sort choice's content closes it. */
class FilterTouchListener implements View.OnTouchListener {
    private final BusSelectActivityForMX activity;
    private final View content;

    FilterTouchListener(BusSelectActivityForMX activity, View content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The coordinates are relative to the touched view and are checked against the content's
        // own size, so y = -5, or a y beyond the content's height, counts as outside.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getY() < 0 || event.getY() > content.getHeight() || event.getX() < 0 || event.getX() > content.getWidth())) {
            activity.priceFilterPopup.dismiss();
            return true;
        }
        return false;
    }
}
