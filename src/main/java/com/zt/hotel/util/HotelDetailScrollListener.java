package com.zt.hotel.util;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

/**
 * Follows the scrolling of a group hotel's detail (see {@link ListScrollHelper}): besides the
 * title's see-through part, the floating tabs show once the list's tab row (its second row) has
 * reached the top, and hide above it.
 */
public class HotelDetailScrollListener extends ListScrollHelper {

    /** What the listener tells. */
    public interface Callback extends ListScrollHelper.ListScrollCallback {
        void onFloatViewVisibilityChanged(int visibility);

        @Override
        default void onScrollStateChanged(int scrollState) {
        }
    }

    private final Callback callback;
    private int floatVisibility = View.GONE;

    public HotelDetailScrollListener(Activity activity, Callback callback) {
        super(activity, callback);
        this.callback = callback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        int visibility = firstVisibleItem >= 1 ? View.VISIBLE : View.GONE;
        if (visibility != floatVisibility) {
            floatVisibility = visibility;
            callback.onFloatViewVisibilityChanged(visibility);
        }
    }
}
