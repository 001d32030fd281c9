package com.weltarex.bus.ark;

import android.view.View;

/** The T6 refund screen's query button: its handler looks the tickets up at 12306 again. */
class QueryClickListener implements View.OnClickListener {
    private final T6ReturnTicketManagerActivity activity;

    QueryClickListener(T6ReturnTicketManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(0);
    }
}
