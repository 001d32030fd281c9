// Stand-in for the Pangle (CSJ) ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager). There
// is no ad service here: every load reports no fill to its listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public static final int ERROR_NO_FILL = 20001;

    public TTAdNative createAdNative(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return (adSlot, listener) -> handler.post(
                () -> listener.onError(ERROR_NO_FILL, "no ad for " + adSlot));
    }
}
