/*
 * Slides the last child horizontally over the first with a ViewDragHelper, so a leftward drag
 * reveals the first child as an action area pinned to the right edge. The helper's callback clamps
 * the surface between closed (left 0) and fully open (minus the action width) and sends listener
 * updates on each move. It flips the open flag only when an end is reached. On release, or on open
 * and close calls, slide starts a settle animation that computeScroll drives frame by frame.
 * onLayout re-places both children from the open flag, so a relayout keeps the current state.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides left to uncover actions behind it. Its first child is the action area
 * (aligned to the right), its last child the surface that slides.
 */
public class SwipeLayout extends FrameLayout {

    /** Swipe events; all have empty defaults. */
    public interface SwipeListener {
        default void onStartOpen(SwipeLayout layout) {
        }

        default void onOpen(SwipeLayout layout) {
        }

        default void onStartClose(SwipeLayout layout) {
        }

        default void onClose(SwipeLayout layout) {
        }

        /** The surface moved; leftOffset is its left edge (0 closed, minus the action width open). */
        default void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        default void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }

    /**
     * Listeners are called in the order they were added; one added twice is called twice.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    /**
     * True once the surface has reached the fully open position. It is changed only in
     * onViewPositionChanged and read by onLayout.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the surface can be dragged. With a single child, that child is the surface
                // and the action width is 0, so it cannot move.
                return child == getSurface();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps left within [-actionWidth, 0]: with 120 px actions, a drag to -200 becomes
                // -120 and a drag to 30 becomes 0.
                return Math.max(-actionWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // The helper needs a positive range to treat horizontal moves as a drag; with no
                // action child the range is 0.
                return actionWidth();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                for (SwipeListener listener : listeners) {
                    listener.onUpdate(SwipeLayout.this, left, top);
                }
                // open changes only at the exact ends, so positions in between send only onUpdate,
                // and each end sends its event once per arrival.
                if (left == 0 && open) {
                    open = false;
                    for (SwipeListener listener : listeners) {
                        listener.onClose(SwipeLayout.this);
                    }
                } else if (left == -actionWidth() && !open) {
                    open = true;
                    for (SwipeListener listener : listeners) {
                        listener.onOpen(SwipeLayout.this);
                    }
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : listeners) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // A leftward fling opens and any rightward fling closes. With no velocity, the
                // surface opens only if it was dragged past half the action width, e.g. beyond -60
                // with 120 px actions.
                boolean toOpen = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -actionWidth() / 2);
                slide(toOpen);
            }
        });
    }

    private View getSurface() {
        return getChildAt(getChildCount() - 1);
    }

    private int actionWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View actions = getChildAt(0);
            int width = getWidth();
            // FrameLayout places children at the left, so the actions are moved until their right
            // edge meets this view's right edge.
            actions.layout(width - actions.getMeasuredWidth(), actions.getTop(), width, actions.getBottom());
            View surface = getSurface();
            int offset = open ? -actionWidth() : 0;
            // super.onLayout puts the surface back at 0, so it is shifted again while open to keep
            // the actions uncovered.
            surface.layout(offset, surface.getTop(), offset + surface.getMeasuredWidth(), surface.getBottom());
        }
    }

    private void slide(boolean toOpen) {
        for (SwipeListener listener : listeners) {
            if (toOpen) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
        View surface = getSurface();
        // smoothSlideViewTo returns true while movement remains; the invalidate then makes
        // computeScroll run on the next frame.
        if (surface != null && dragHelper.smoothSlideViewTo(surface, toOpen ? -actionWidth() : 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void open() {
        slide(true);
    }

    public void close() {
        slide(false);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances the settle one step and reports whether more frames are
        // needed.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the gesture's later events coming here, so the helper can follow
        // the whole drag.
        return true;
    }
}
