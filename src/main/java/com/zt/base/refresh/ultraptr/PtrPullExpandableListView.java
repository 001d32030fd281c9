/*
 * Expandable list whose scroll events all pass through one ScrollDirectionListener installed at
 * construction. Each direction it reports becomes onScrollDown or onScrollUp on the listener set
 * by setOnZTScrollListener. Listeners given to setOnScrollListener are handed to it as its
 * delegate rather than replacing it.
 */
package com.zt.base.refresh.ultraptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.zt.base.refresh.ScrollDirectionListener;

/** Expandable list for a pull-to-refresh container that reports its scroll direction. */
public class PtrPullExpandableListView extends ExpandableListView {
    private OnPtrZTScrollListener scrollListener;
    /**
     * Maps down to onScrollDown and up to onScrollUp, and does nothing while no listener is set.
     */
    private final ScrollDirectionListener directionListener = new ScrollDirectionListener() {
        @Override
        protected void onDirection(boolean down) {
            if (scrollListener != null) {
                if (down) {
                    scrollListener.onScrollDown();
                } else {
                    scrollListener.onScrollUp();
                }
            }
        }
    };

    public PtrPullExpandableListView(Context context) {
        this(context, null);
    }

    public PtrPullExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(directionListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        directionListener.setDelegate(listener);
    }

    public void setOnZTScrollListener(OnPtrZTScrollListener listener) {
        scrollListener = listener;
    }
}
