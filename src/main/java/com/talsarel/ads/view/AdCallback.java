package com.talsarel.ads.view;

import com.talsarel.ads.data.AdData;

/** What an ad view tells the screen holding it; called on the UI thread. */
public interface AdCallback {
    /** No ad will be shown, with the reason. */
    void onNoAd(String message);

    /** The ad is in the view (data is null for an ad network's ad). */
    void onAdReceive(AdData data);

    /** The ad came into sight. */
    void onAdPresent();

    /** The ad was clicked; true when the screen opened the URL itself. */
    boolean onAdClicked(String url);
}
