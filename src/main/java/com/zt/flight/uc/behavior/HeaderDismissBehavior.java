package com.zt.flight.uc.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The date strip above a list: it goes away while the list is pulled down at its top (the trend
 * panel opens in its place) and comes back on reset. A disabled strip always shows.
 */
public class HeaderDismissBehavior extends CoordinatorLayout.Behavior<View> {

    private View header;
    private boolean enabled = true;

    public HeaderDismissBehavior() {
    }

    public HeaderDismissBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        header = child;
        return enabled && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy < 0 && !target.canScrollVertically(-1)) {
            child.setVisibility(View.GONE);
        }
    }

    /** Shows the strip again. */
    public void reset() {
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
    }

    public void disable() {
        enabled = false;
        reset();
    }
}
