package com.weltarex.bus.ark;

/** Looks the T6 order's tickets up at 12306 again, the way a tap on the search panel does. */
class RefreshTask implements Runnable {
    private final T6ReturnTicketManagerActivity activity;

    RefreshTask(T6ReturnTicketManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClick(activity.findViewById(R.id.search_layout));
    }
}
