package com.talsarel.ads.util;

/** Codes the ad library reports with. */
public class AdConstants {
    /** Ads are switched off by the configuration. */
    public static final int CODE_AD_CLOSED = 100;
    /** The own ad server's request failed. */
    public static final int CODE_REQUEST_FAIL = 101;
}
