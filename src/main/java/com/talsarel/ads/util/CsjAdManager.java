package com.talsarel.ads.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Access to the CSJ ad network's manager. */
public class CsjAdManager {
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
