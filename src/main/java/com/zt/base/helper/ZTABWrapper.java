package com.zt.base.helper;

/**
 * A/B tests that span several versions, on top of {@link ZTABHelper}.
 */
public class ZTABWrapper {

    /** Whether the home unpaid-order card test is in its B or C version. */
    public static boolean isHTBC() {
        String version = ZTABHelper.getABTestVersion("home_unpaid_order");
        return "B".equalsIgnoreCase(version) || "C".equalsIgnoreCase(version);
    }
}
