package com.zt.base.utils;

import com.zt.base.model.AdInMobiModel;

import java.util.List;

/**
 * Reports ad events (exposure, click...) by event code. Ads are not served here: each report
 * goes to the local log.
 */
public class AdInMobiUtil {
    private static final String TAG = "AdInMobi";

    public static void reportInMobiEvent(AdInMobiModel ad, String userAgent, String eventCode) {
        if (ad != null) {
            SYLog.info(TAG, "event " + eventCode + " page " + ad.getPageId() + " " + ad.getTitle() + " " + ad.getLandingURL());
        }
    }

    public static void reportInMobiListEvent(List<AdInMobiModel> ads, String userAgent, String eventCode) {
        if (ads != null) {
            for (AdInMobiModel ad : ads) {
                reportInMobiEvent(ad, userAgent, eventCode);
            }
        }
    }
}
