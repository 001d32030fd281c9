// Stand-in for the platform's remote config: no server is asked. Each category's config is the
// JSON text kept under its name in the local "ctrip_mobile_config" SharedPreferences.
package ctrip.android.service.mobileconfig;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import ctrip.foundation.FoundationContextHolder;

public class CtripMobileConfigManager {

    public interface CtripMobileConfigCallBack {
        void mobileConfigCallback(boolean success);
    }

    /** One category's config. */
    public static class CtripMobileConfigModel {
        public final String category;
        public final String configContent;

        CtripMobileConfigModel(String category, String configContent) {
            this.category = category;
            this.configContent = configContent;
        }

        /** The content as JSON, or null when it is no JSON object. */
        public JSONObject configJSON() {
            try {
                return new JSONObject(configContent);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static SharedPreferences prefs() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences("ctrip_mobile_config", Context.MODE_PRIVATE);
    }

    /** Reports whether the local store could be read. */
    public static void sendGetMobileConfigs(CtripMobileConfigCallBack callBack) {
        if (callBack != null) {
            callBack.mobileConfigCallback(prefs() != null);
        }
    }

    /** The config kept for category, or null. */
    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        SharedPreferences prefs = prefs();
        String content = prefs == null || category == null ? null : prefs.getString(category, null);
        return content == null ? null : new CtripMobileConfigModel(category, content);
    }
}
