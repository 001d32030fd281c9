package com.talsarel.ads.view;

/** Listener of a {@link BannerAdView}. */
public interface BannerCallback extends AdCallback {
    /** The user closed the banner. */
    void onADClosed();
}
