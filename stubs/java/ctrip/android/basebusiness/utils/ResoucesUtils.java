// Stand-in for the platform's resource helper: dip conversions and the status bar height.
package ctrip.android.basebusiness.utils;

import android.content.res.Resources;

import ctrip.foundation.util.DeviceUtil;

public class ResoucesUtils {

    public static int getPixelFromDip(float dip) {
        return DeviceUtil.getPixelFromDip(dip);
    }

    public static int dipToPixels(float dip) {
        return DeviceUtil.getPixelFromDip(dip);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
