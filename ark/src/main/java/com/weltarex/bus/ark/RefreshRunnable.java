package com.weltarex.bus.ark;

/** Reloads the tickets left on the train of the seat list. */
class RefreshRunnable implements Runnable {
    private final TrainBookActivity activity;

    RefreshRunnable(TrainBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadLeftTickets();
    }
}
