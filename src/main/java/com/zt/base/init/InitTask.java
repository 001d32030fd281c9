package com.zt.base.init;

import android.app.Application;

/**
 * One step of the app's start-up, run by AppInitManager in the order it was added: on the main
 * thread at once (or after delayInitTimeMillis), or on a background thread; by default only in
 * the app's main process.
 */
public abstract class InitTask {

    public abstract void init(Application app);

    public boolean onlyRunMainProcess() {
        return true;
    }

    public boolean isRunOnBackground() {
        return false;
    }

    public long delayInitTimeMillis() {
        return 0L;
    }
}
