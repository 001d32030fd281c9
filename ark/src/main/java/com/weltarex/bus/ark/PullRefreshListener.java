package com.weltarex.bus.ark;

import com.weltarex.bus.ark.widget.XListView;

/** Pulling the seat list down reloads the tickets left. */
class PullRefreshListener implements XListView.IXListViewListener {
    private final TrainBookActivity activity;

    PullRefreshListener(TrainBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.trainListView.post(activity.refreshRunnable);
    }

    /** A train's seats all show at once: there is nothing more to load. */
    @Override
    public void onLoadMore() {
    }
}
