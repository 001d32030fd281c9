package com.zt.base.refresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * Watches a list's scroll position and reports each change of direction once, then passes the
 * scroll events on to the list's own listener.
 */
public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {
    private int lastPosition;
    private int lastTop;
    private int direction;
    private AbsListView.OnScrollListener delegate;

    public void setDelegate(AbsListView.OnScrollListener delegate) {
        this.delegate = delegate;
    }

    /** down is true when later items come into view. */
    protected abstract void onDirection(boolean down);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        int moved = firstVisibleItem != lastPosition ? firstVisibleItem - lastPosition : lastTop - top;
        if (moved != 0) {
            int newDirection = moved > 0 ? 1 : -1;
            if (newDirection != direction) {
                direction = newDirection;
                onDirection(moved > 0);
            }
        }
        lastPosition = firstVisibleItem;
        lastTop = top;
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
