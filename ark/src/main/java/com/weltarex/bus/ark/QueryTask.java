package com.weltarex.bus.ark;

import android.os.AsyncTask;

import com.weltarex.bus.ark.util.StringUtils;

/** Loads the tickets 12306 has left on the trip's trains and merges them into the server's trains of the list. */
class QueryTask extends AsyncTask<Void, Void, Void> {
    private final TrainSelectActivity activity;

    QueryTask(TrainSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.leftTicketJson = activity.dataHelper.loadLeftTickets(activity.fromStation, activity.toStation,
                StringUtils.formatDate(activity.fromDate, "yyyyMMdd"));
        if (activity.leftTicketJson != null && !isCancelled()) {
            TrainSelectActivity.mergeLeftTickets(activity);
        }
        return null;
    }
}
