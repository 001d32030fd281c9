package com.talsarel.ads.util;

/**
 * The ad library's settings, set by the app that embeds it: its own ad server's address and app
 * id, and the app ids of the two ad networks (CSJ and GDT) it falls back to. Empty means not set.
 */
public class AdConfig {
    public static String serverUrl = "";
    /** Where show, click and failure reports are posted; empty keeps them in the log only. */
    public static String reportUrl = "";
    public static String appId = "";
    public static String csjAppId = "";
    public static String gdtAppId = "";
}
