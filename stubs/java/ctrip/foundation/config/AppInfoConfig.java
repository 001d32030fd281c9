// Stand-in for the platform's app-info config: reads the app's own version from the package manager.
package ctrip.foundation.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import ctrip.foundation.FoundationContextHolder;

public class AppInfoConfig {

    /** The app's version code as text, or "" when no Context or package info is at hand. */
    public static String getAppInnerVersionCode() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }
}
