package com.zt.base.advert;

import com.ixvefen.jsc.ZTService;
import com.zt.base.advert.data.AdDataResponse;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.core.api.ApiCallback;

/**
 * The app's own ad service: the splash ad and the banner ads of a page.
 */
public class ZTAdService {

    static final String SERVICE = "advert";

    public static long getLaunchSplashAd(final ApiCallback<AdDataResponse> callback) {
        return ZTService.build(SERVICE, "getLaunchSplashAd")
                .call(new ZTCallbackBase<AdDataResponse>() {
                    @Override
                    public void onSuccess(AdDataResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(TZError error) {
                        callback.onError(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * The banner ads of a page; adKey names the position on the page ("" for the page's main one).
     */
    public static long getBannerAds(int pageId, String adKey, ZTCallbackBase<AdDataResponse> callback) {
        return ZTService.build(SERVICE, "getBannerAds")
                .addParam("pageId", pageId)
                .addParam("adKey", adKey == null ? "" : adKey)
                .call(callback);
    }
}
