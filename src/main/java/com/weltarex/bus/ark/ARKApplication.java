package com.weltarex.bus.ark;

import com.zt.base.BaseApplication;

/** The ark app's Application: the base application, reachable from the ark screens as the ark app. */
public class ARKApplication extends BaseApplication {

    private static ARKApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ARKApplication getInstance() {
        return instance;
    }
}
