package com.zt.base.tripad;

import android.view.View;

/**
 * Whether a banner of the platform's ad network was shown.
 */
public interface TripAdLoadListener {

    void onShowAd(View adView);

    void onFailed();
}
