/*
 * Receives the result of loading the own-server image: a bitmap is shown through ImageViewRunnable
 * on the UI thread, and a failure ends in reportNoAd with the handler's adType.
 */
package com.talsarel.ads.view;

import android.graphics.Bitmap;

import com.talsarel.ads.net.ImageLoader2;
import com.talsarel.ads.util.AdLog;

class ImageLoadHandler implements ImageLoader2.ImageLoadCallback {
    final AdRequestHandler handler;
    ImageLoadHandler(AdRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(Bitmap bm) {
        handler.banner.runOnUiThread(new ImageViewRunnable(this, bm));
    }



    @Override
    public void onFail() {
        AdLog.info("BannerAdView", "onFail ImageLoader");
        handler.banner.reportNoAd(handler.adType, "onFail ImageLoader");
    }
}
