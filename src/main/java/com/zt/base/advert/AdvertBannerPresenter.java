/*
 * Decides whether a page's banner appears and fills it. getAd first asks AdShowHelper about the ad
 * key, or the page id when no key is given. If that says no, the banner is hidden without any
 * request. Otherwise it fetches the page's banner ads from ZTAdService and passes them to
 * AdvertBannerView.setAdInfos, which picks the visibility. Each path ends in one report of the
 * resulting visibility to the optional listener.
 */
package com.zt.base.advert;

import android.content.Context;
import android.view.View;

import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.advert.data.AdDataResponse;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;

/**
 * Fills an AdvertBannerView with the ads of a page (unless the user closed that page's ad today)
 * and reports the visibility the banner ends with.
 */
public class AdvertBannerPresenter {

    public interface CallbackListener {
        void adVisibilityCallback(int visibility);
    }

    private final AdvertBannerView bannerView;
    private final int pageId;
    private final String adKey;
    private final CallbackListener callbackListener;

    public AdvertBannerPresenter(Context context, AdvertBannerView bannerView, int pageId) {
        this(context, bannerView, pageId, "", null);
    }

    public AdvertBannerPresenter(Context context, AdvertBannerView bannerView, int pageId, String adKey) {
        this(context, bannerView, pageId, adKey, null);
    }

    public AdvertBannerPresenter(Context context, AdvertBannerView bannerView, int pageId, String adKey,
                                 CallbackListener callbackListener) {
        this.bannerView = bannerView;
        this.pageId = pageId;
        // Null becomes "" so the isEmpty test in getAd cannot fail and the service always gets a
        // string.
        this.adKey = adKey == null ? "" : adKey;
        this.callbackListener = callbackListener;
    }

    public void getAd() {
        // Chooses the key to check; for example, pageId 12 with adKey "" checks "12", while adKey
        // "top" checks "top".
        if (!AdShowHelper.Companion.isNeedShow(adKey.isEmpty() ? String.valueOf(pageId) : adKey)) {
            bannerView.setVisibility(View.GONE);
            report(View.GONE);
            return;
        }
        ZTAdService.getBannerAds(pageId, adKey, new ZTCallbackBase<AdDataResponse>() {
            @Override
            public void onSuccess(AdDataResponse response) {
                // A null response counts as no ads, so the banner shows its default picture or
                // hides.
                report(bannerView.setAdInfos(response == null ? null : response.getAdInfos()));
            }

            @Override
            public void onError(TZError error) {
                // An error is handled like an empty result, so the listener still learns the final
                // visibility.
                report(bannerView.setAdInfos(null));
            }
        });
    }

    private void report(int visibility) {
        if (callbackListener != null) {
            callbackListener.adVisibilityCallback(visibility);
        }
    }
}
