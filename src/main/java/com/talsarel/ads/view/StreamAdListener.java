package com.talsarel.ads.view;

/** Listener of a {@link StreamAdView}. */
public interface StreamAdListener extends AdCallback {
}
