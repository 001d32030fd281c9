/*
 * Runs on the UI thread after the own-server request fails and not both platform app ids are set.
 * It tries the GDT banner first, then CSJ, and reports no ad with the handler's adType when
 * neither id is set.
 */
package com.talsarel.ads.view;

import android.app.Activity;
import android.text.TextUtils;

import com.talsarel.ads.util.AdConfig;
import com.talsarel.ads.util.AdLog;

class FailFallbackRunnable implements Runnable {
    final AdRequestHandler handler;
    FailFallbackRunnable(AdRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(AdConfig.gdtAppId)) {
            handler.banner.initGdtBanner((Activity) handler.banner.context, 2);
        } else if(!TextUtils.isEmpty(AdConfig.csjAppId)){
            handler.banner.initCsjAd((Activity) handler.banner.context, 6);
        } else {
            AdLog.info("BannerAdView", "no valid ad");
            handler.banner.reportNoAd(handler.adType, "No Ad.");
        }
    }
}
