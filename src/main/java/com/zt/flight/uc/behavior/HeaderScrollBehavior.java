/*
 * A CoordinatorLayout behaviour that shows or hides a header view as the nested list is pulled
 * down at its top or scrolled up. The header is picked up at first layout and again on each nested
 * scroll start. The content, meaning the coordinator's direct child that holds the scrolling view,
 * is found again on each pre-scroll. setExpanded is the one place the state changes: it toggles
 * visibility, shifts the content below the header after layout, and notifies both listeners.
 */
package com.zt.flight.uc.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The price trend panel above a list: pulling the list down at its top opens the panel, scrolling
 * the list up closes it. A disabled panel stays closed.
 */
public class HeaderScrollBehavior extends CoordinatorLayout.Behavior<View> {

    public interface OnExpandChangeListener {
        void onExpandChange(boolean expanded);
    }

    public interface OnStateChangeListener {
        void onStateChange(boolean isOpen);
    }

    private View header;
    private View content;
    private boolean expanded;
    private boolean enabled = true;
    private OnExpandChangeListener expandChangeListener;
    private OnStateChangeListener stateChangeListener;

    public HeaderScrollBehavior() {
    }

    public HeaderScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Only the first layout sets visibility, from the current state. Returning false leaves
        // the child's positioning to the coordinator.
        if (header == null) {
            header = child;
            child.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        header = child;
        // Once disabled, no nested scroll is accepted, so scrolling can no longer open the panel.
        return enabled && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        content = target;
        // Climbs from the scrolling view to the coordinator's direct child, which is the view that
        // gets translated.
        while (content.getParent() != coordinatorLayout && content.getParent() instanceof View) {
            content = (View) content.getParent();
        }
        // A negative dy is a downward pull, and it opens the panel only when the list is already
        // at its top. Any upward scroll while open closes it. Nothing is consumed, so the list
        // scrolls as usual.
        if (dy < 0 && !expanded && !target.canScrollVertically(-1)) {
            setExpanded(true);
        } else if (dy > 0 && expanded) {
            setExpanded(false);
        }
    }

    void setExpanded(boolean expand) {
        // A call with the current state does nothing and notifies no one.
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        if (header != null) {
            header.setVisibility(expand ? View.VISIBLE : View.GONE);
            // the list moves down below the open panel, and back when it closes
            header.post(new Runnable() {
                @Override
                public void run() {
                    if (content != null) {
                        // Runs after layout so that the header's bottom is measured. It reads
                        // expanded at run time, so the latest state wins. Example: header bottom
                        // 300 and content top 120 give a shift of 180; content already below the
                        // header gets 0.
                        content.setTranslationY(expanded ? Math.max(0, header.getBottom() - content.getTop()) : 0);
                    }
                }
            });
        }
        if (expandChangeListener != null) {
            expandChangeListener.onExpandChange(expand);
        }
        if (stateChangeListener != null) {
            stateChangeListener.onStateChange(expand);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Closes the panel. */
    public void reset() {
        setExpanded(false);
    }

    /** Closes the panel for good. */
    public void disable() {
        // Closing first still works because setExpanded does not check enabled.
        reset();
        enabled = false;
    }

    public void setOnExpandChangeListener(OnExpandChangeListener listener) {
        this.expandChangeListener = listener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateChangeListener = listener;
    }
}
