package com.weltarex.bus.ark;

/** Run every few seconds while the home is shown: asks for the next banner picture. */
class RefreshTask2 implements Runnable {
    private final TrainQueryActivity activity;

    RefreshTask2(TrainQueryActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(UiHandler2.NEXT_BANNER);
    }
}
