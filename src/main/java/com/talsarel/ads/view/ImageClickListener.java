/*
 * Handles a click on a banner that shows an own-server image. The listener may take the click by
 * returning true; otherwise the click URL is opened. The click is reported in both cases.
 */
package com.talsarel.ads.view;

import android.view.View;

import com.talsarel.ads.report.AdReporter;
import com.talsarel.ads.util.AdUtils;

class ImageClickListener implements View.OnClickListener {
    final ImageViewRunnable runnable;
    ImageClickListener(ImageViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(final View v) {
        // clickUrl is read from the banner's adData at click time.
        final String clickUrl = runnable.loadHandler.handler.banner.adData.clickUrl;
        if (runnable.loadHandler.handler.banner.listener == null
                || !runnable.loadHandler.handler.banner.listener
                .onAdClicked(clickUrl)) {
            AdUtils.openUrl(runnable.loadHandler.handler.banner.context, clickUrl);
        }
        AdReporter.reportClick(2, runnable.loadHandler.handler.adType,
                runnable.loadHandler.handler.banner.slotId, runnable.loadHandler.handler.banner.requestId, runnable.loadHandler.handler.banner.adData);
    }
}
