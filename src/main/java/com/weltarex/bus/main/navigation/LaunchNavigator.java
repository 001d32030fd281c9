package com.weltarex.bus.main.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zt.base.helper.BaseActivityHelper;

/**
 * The start of the app: the first-run guide and the pages opened from outside (pushes, ads) lead
 * to the main screen here.
 */
public class LaunchNavigator {

    /** The main screen of this module: bus query, orders, personal centre. */
    public static final String MAIN_ACTIVITY = "com.weltarex.bus.main.MainActivity";

    /**
     * Opens the main screen; an instance already running is brought to the front with the
     * screens above it closed.
     */
    public static void launchMain(Activity activity) {
        Intent intent = new Intent().setClassName(activity, MAIN_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void openWebPage(Activity activity, String title, String url) {
        BaseActivityHelper.ShowBrowseActivity(activity, title, url);
    }
}
