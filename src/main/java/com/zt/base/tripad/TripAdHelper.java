package com.zt.base.tripad;

import android.app.Application;

/**
 * Sets up the platform's ad network at start-up. This build carries no ad network SDK (ads are a
 * stand-in), so setting up only records that start-up happened.
 */
public class TripAdHelper {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    static boolean isInitialized() {
        return application != null;
    }
}
