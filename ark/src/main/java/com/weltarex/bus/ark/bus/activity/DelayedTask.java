package com.weltarex.bus.ark.bus.activity;

/** Runs after the keyboard came up: asks the form's handler to scroll to the contact mobile. */
class DelayedTask implements Runnable {
    private final BusOrderInputActivity activity;

    DelayedTask(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.taskHandler.sendEmptyMessage(TaskHandler.SCROLL_TO_MOBILE);
    }
}
