package com.zt.flight.common.capture;

import android.app.Activity;

import com.zt.base.AppManager;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.screenshot.ScreenShotManager;

/**
 * Notes the screenshots taken on the flight screens: each is logged with the screen it was taken
 * on.
 */
public class FlightScreenShotObserver implements ScreenShotManager.ScreenShotListener {

    static final String EVENT_SCREEN_SHOT = "flight_screen_shot";

    @Override
    public void onScreenShot(String imagePath) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null && isFlightScreen(activity.getClass().getName())) {
            UmengEventUtil.addUmentEventWatch(EVENT_SCREEN_SHOT, activity.getClass().getSimpleName());
        }
    }

    static boolean isFlightScreen(String className) {
        return className.startsWith("com.zt.flight.") || className.startsWith("global.zt.flight.");
    }
}
