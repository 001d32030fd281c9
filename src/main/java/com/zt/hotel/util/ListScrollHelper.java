package com.zt.hotel.util;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

/**
 * Follows the scrolling of a list under a see-through title: tells the scroll, and how much of the
 * title over the picture at the top stays (1 at the top, 0 once the header is scrolled away).
 */
public class ListScrollHelper implements AbsListView.OnScrollListener {

    /** What the helper tells. */
    public interface ListScrollCallback {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(int scrollState);

        void onTitleAlphaChanged(float alpha);
    }

    private final ListScrollCallback callback;
    private final int fadeHeight;
    /** The title starts as at the top of the list: all of it. */
    private float lastAlpha = 1;

    public ListScrollHelper(Activity activity, ListScrollCallback callback) {
        this.callback = callback;
        fadeHeight = (int) (180 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        callback.onScrollStateChanged(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        callback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        View first = view.getChildAt(0);
        float alpha = firstVisibleItem > 0 ? 0 : first == null ? 1 : Math.max(0, 1 - (float) -first.getTop() / fadeHeight);
        if (alpha != lastAlpha) {
            lastAlpha = alpha;
            callback.onTitleAlphaChanged(alpha);
        }
    }
}
