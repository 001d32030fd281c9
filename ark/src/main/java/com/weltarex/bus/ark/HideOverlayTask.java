package com.weltarex.bus.ark;

/** Hides the station list's letter overlay once scrolling has stopped. */
class HideOverlayTask implements Runnable {
    private final StationChooseActivity activity;

    HideOverlayTask(StationChooseActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideOverlay();
    }
}
