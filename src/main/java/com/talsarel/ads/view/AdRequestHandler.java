/*
 * Receives the result of the banner's own-server ad request and decides what the banner shows
 * next. A response whose source is above zero leads to an image load. A response with any other
 * source, or a failure, turns to the third-party platforms: through initOtherPlatforms when both
 * the GDT and CSJ app ids are set, or otherwise through a fallback runnable on the UI thread.
 */
package com.talsarel.ads.view;

import android.app.Activity;
import android.text.TextUtils;

import com.talsarel.ads.net.AdRequestListener;
import com.talsarel.ads.net.ImageLoader2;
import com.talsarel.ads.report.AdReporter;
import com.talsarel.ads.data.AdData;
import com.talsarel.ads.util.AdConfig;
import com.talsarel.ads.util.AdLog;

class AdRequestHandler implements AdRequestListener {

    final BannerAdView banner;

    final int adType;

    AdRequestHandler(final BannerAdView banner, final int adType) {
        this.banner = banner;
        this.adType = adType;
    }
    @Override
    public void onFail(String errorMessage) {
        AdLog.info("BannerAdView", "onFail AdHandler " + errorMessage);
        // The failure is reported before any fallback starts, so a later platform ad still leaves
        // this failure record.
        AdReporter.reportFail(101, 2, adType, banner.slotId, banner.requestId);
        if (!TextUtils.isEmpty(AdConfig.csjAppId) && !TextUtils.isEmpty(AdConfig.gdtAppId)) {
            banner.initOtherPlatforms((Activity) banner.context, null);
        } else {
            banner.runOnUiThread(new FailFallbackRunnable(this));
        }
    }

    @Override
    public void onResponse(Object data) {
        AdLog.info("BannerAdView", "onResponse");
        // Any other payload is dropped with no callback to the listener.
        if (!(data instanceof AdData)) {
            return;
        }
        AdLog.info("BannerAdView", "instanceof AdData" + banner.adSource);
        banner.adData = (AdData) data;
        banner.adSource = banner.adData.source;
        if (banner.adSource > 0) {
            new ImageLoader2(banner.adData.imageUrl, new ImageLoadHandler(this));
        } else if (!TextUtils.isEmpty(AdConfig.csjAppId) && !TextUtils.isEmpty(AdConfig.gdtAppId)) {
            banner.initOtherPlatforms((Activity) banner.context, banner.adData.platformConfig);
        } else {
            banner.runOnUiThread(new ResponseFallbackRunnable(this));
        }
    }
}
