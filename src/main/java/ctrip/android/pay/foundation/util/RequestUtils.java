package ctrip.android.pay.foundation.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ctrip.android.pay.foundation.init.CtripPayInit;

/**
 * Values every pay service request carries.
 */
public class RequestUtils {

    /** The version of the app the request comes from (its version code), 0 when unknown. */
    public static int getServiceVersion() {
        try {
            PackageInfo info = CtripPayInit.INSTANCE.getApplication().getPackageManager()
                    .getPackageInfo(CtripPayInit.INSTANCE.getApplication().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
