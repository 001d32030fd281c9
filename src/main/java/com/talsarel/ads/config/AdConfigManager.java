package com.talsarel.ads.config;

/** The ad switches of this app; ads are on unless switched off. */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public volatile boolean adEnabled = true;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }
}
