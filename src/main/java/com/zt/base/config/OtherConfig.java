package com.zt.base.config;

/**
 * Switches the debug page flips at run time.
 */
public class OtherConfig {
    /** When on, the mail pop-up keeps its once-a-day limit. */
    public static boolean switchMailPopLimit = true;
    /** When on, the next-guest animation plays. */
    public static boolean switchNextGuestAnim = true;
}
