// Stand-in for the platform's package info: whether the running app is a debuggable build.
package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ctrip.foundation.FoundationContextHolder;

public class Package {

    public static boolean isPackageDebugable() {
        Context context = FoundationContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
