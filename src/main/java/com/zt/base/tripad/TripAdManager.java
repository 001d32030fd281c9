package com.zt.base.tripad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.config.ZTConfig;
import com.zt.base.tripad.data.TripAdPositionType;

/**
 * Shows banners of the platform's ad network. Banners are on only where the remote config
 * ("trip_ad_switch") turns them on; this build has no ad network SDK, so a banner request ends
 * unfilled: the container stays hidden and the listener hears onFailed.
 */
public class TripAdManager {

    public static final TripAdManager INSTANCE = new TripAdManager();

    private TripAdManager() {
    }

    public boolean isShowTripAd() {
        return TripAdHelper.isInitialized() && ZTConfig.getBoolean("trip_ad_switch", false);
    }

    public void loadBannerAd(Context context, TripAdPositionType position, ViewGroup container) {
        loadBannerAd(context, position, container, null);
    }

    public void loadBannerAd(Context context, TripAdPositionType position, ViewGroup container, TripAdLoadListener listener) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onFailed();
        }
    }
}
