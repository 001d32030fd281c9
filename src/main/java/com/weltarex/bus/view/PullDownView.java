package com.weltarex.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds the home's scrolling content (a NestedScrollView child) with a header over it, and tells
 * its listener how far the content is scrolled so the header can follow.
 */
public class PullDownView extends FrameLayout {

    /** Told the new and the previous scroll position of the content. */
    public static class PullZoomListener {
        public void onScroll(int t, int oldt) {
        }
    }

    private PullZoomListener listener;

    public PullDownView(Context context) {
        super(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullZoomListener(PullZoomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof NestedScrollView) {
                ((NestedScrollView) child).setOnScrollChangeListener(
                        (NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
                            if (listener != null) {
                                listener.onScroll(y, oldY);
                            }
                        });
            }
        }
    }
}
