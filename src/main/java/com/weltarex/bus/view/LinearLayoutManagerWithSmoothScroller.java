/*
 * Replaces the list's animated scroll to an item. With smooth scrolling on, a scroller carries the
 * item to the start of the list on either axis. With it off, the call jumps there at once. The
 * flag belongs to each layout manager and is read on every call.
 */
package com.weltarex.bus.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list layout whose smooth scroll to an item stops with the item at the start; with smooth
 * scrolling off it jumps there.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
    /**
     * On by default, so the snap-to-start animation runs until setSmoothScrollEnabled(false) is
     * called.
     */
    private boolean smoothScrollEnabled = true;

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context);
    }

    public void setSmoothScrollEnabled(boolean smoothScrollEnabled) {
        this.smoothScrollEnabled = smoothScrollEnabled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (!smoothScrollEnabled) {
            scrollToPosition(position);
            return;
        }
        // Both snap preferences line the item's start edge up with the list's, so the same
        // scroller serves horizontal and vertical lists.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
