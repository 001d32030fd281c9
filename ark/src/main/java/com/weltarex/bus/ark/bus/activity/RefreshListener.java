/*
 * Reloads the bus order detail each time the pull-to-refresh view fires, passing the gesture
 * straight to the activity's loadOrderDetail.
 */
package com.weltarex.bus.ark.bus.activity;

import com.weltarex.bus.ark.widget.PullToRefreshBase;

/** Pulling the bus order down loads it again. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final BusOrderDetailActivity activity;

    RefreshListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.loadOrderDetail();
    }
}
