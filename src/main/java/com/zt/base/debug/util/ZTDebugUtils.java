/*
 * Static helpers for debug screens: a debug flag read from ZTConfig and a restart prompt shown
 * after a debug setting changes.
 */
package com.zt.base.debug.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.zt.base.R;
import com.zt.base.config.ZTConfig;

/**
 * Debug-build helpers.
 */
public class ZTDebugUtils {

    /**
     * Reads ZTConfig.isDebug on each call, so a change to that field shows at once.
     */
    public static boolean isDebugMode() {
        return ZTConfig.isDebug;
    }

    /**
     * Tells that a debug setting applies after a restart, and restarts the app if the user wants.
     */
    public static void showRebootApplySetDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.base_debug_reboot_message)
                .setPositiveButton(R.string.base_debug_reboot_now, (dialog, which) -> {
                    // The launch activity is requested in a new, cleared task before the process
                    // ends; if the package has no launch intent, the app just quits.
                    Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(launch);
                    }
                    // finishAffinity closes this task's activities before System.exit ends the
                    // process.
                    activity.finishAffinity();
                    System.exit(0);
                })
                .setNegativeButton(R.string.base_debug_reboot_later, null)
                .show();
    }
}
