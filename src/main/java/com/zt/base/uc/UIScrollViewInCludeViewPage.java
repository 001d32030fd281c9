/*
 * Vertical scroll view that gives up a touch sequence to its children once the finger moves more
 * sideways than up or down, so pagers inside it can swipe. It also forwards each scroll change to
 * an optional listener. Later move events are measured against the down point saved on
 * ACTION_DOWN.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A vertical scroll view that leaves mostly sideways swipes to the pagers inside it, and tells a
 * listener where it has scrolled to.
 */
public class UIScrollViewInCludeViewPage extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(UIScrollViewInCludeViewPage scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangeListener scrollChangeListener;
    /**
     * Where the current gesture began, in this view's coordinates; reset on each ACTION_DOWN.
     */
    private float downX;
    private float downY;

    public UIScrollViewInCludeViewPage(Context context) {
        super(context);
    }

    public UIScrollViewInCludeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move of 30 px across and 10 px down gives 30 > 10, so false keeps the
                // gesture with the child; equal distances fall through to normal interception.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
