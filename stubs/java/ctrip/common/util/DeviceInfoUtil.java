// Stand-in for the platform's device summary: brand, model,
// OS version and Android id of this device, as JSON text.
package ctrip.common.util;

import android.os.Build;

import org.json.JSONObject;

public class DeviceInfoUtil {

    public static String getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("androidId", ctrip.business.util.DeviceInfoUtil.getAndroidID());
        } catch (Exception ignored) {
            // put only throws for non-finite numbers
        }
        return info.toString();
    }
}
