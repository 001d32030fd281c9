// Stand-in for the Pangle (CSJ) ad SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative); made by
// TTAdManager.createAdNative.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);
}
