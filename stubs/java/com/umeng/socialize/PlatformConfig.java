// Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig): keeps the
// app id each platform was configured with; ShareAction reports a platform without one (SMS needs
// none) as not configured.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized void setWeixin(String appId, String appSecret) {
        APP_IDS.put(SHARE_MEDIA.WEIXIN, appId);
        APP_IDS.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        APP_IDS.put(SHARE_MEDIA.QQ, appId);
        APP_IDS.put(SHARE_MEDIA.QZONE, appId);
    }

    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.SMS) {
            return true;
        }
        String appId = APP_IDS.get(platform);
        return appId != null && !appId.isEmpty();
    }
}
