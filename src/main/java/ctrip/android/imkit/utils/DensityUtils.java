package ctrip.android.imkit.utils;

import ctrip.foundation.util.DeviceUtil;

/** Screen sizes for the chat module's views. */
public class DensityUtils {

    public static int getScreenHeight() {
        return DeviceUtil.getScreenHeight();
    }
}
