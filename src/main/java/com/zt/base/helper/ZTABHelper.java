/*
 * Every accessor ends in ZTConfig.getString(SETTINGS_GROUP, code, default). The named getters only
 * fix the test code, and the boolean ones compare the version with "B". No value is kept here;
 * each call asks ZTConfig again.
 */
package com.zt.base.helper;

import com.zt.base.config.ZTConfig;

/**
 * The A/B test groups this install is in, from the "ab_test" group of the settings: each test
 * code names its version ("A", "B"...). A test the settings leave out is in version "A".
 */
public class ZTABHelper {
    public static final String SETTINGS_GROUP = "ab_test";

    public static String getABTestVersion(String code) {
        return getABTestVersion(code, "A");
    }

    /**
     * defaultVersion is passed to ZTConfig as the fallback for a code that the group does not
     * hold.
     */
    public static String getABTestVersion(String code, String defaultVersion) {
        return ZTConfig.getString(SETTINGS_GROUP, code, defaultVersion);
    }

    /**
     * The comparison ignores case, so "b" counts as B. Any other version, including the default
     * "A", gives false.
     */
    private static boolean isB(String code) {
        return "B".equalsIgnoreCase(getABTestVersion(code));
    }

    public static boolean isMergeRobB() {
        return isB("merge_rob");
    }

    /**
     * The string getters return the raw version, so callers compare it against whatever versions
     * that test has.
     */
    public static String getXVersion() {
        return getABTestVersion("x_version");
    }

    public static String getPackageCertificationVersion() {
        return getABTestVersion("package_certification");
    }

    public static String getNoPackageCertificationVersion() {
        return getABTestVersion("no_package_certification");
    }

    public static String getGdqVersion() {
        return getABTestVersion("gdq");
    }

    public static String getMergeRobPayVersion() {
        return getABTestVersion("merge_rob_pay");
    }

    public static String getHomeTabVersion() {
        return getABTestVersion("home_tab");
    }

    public static String getFlightMonitorAutoOrderVersion() {
        return getABTestVersion("flight_monitor_auto_order");
    }

    public static String getLaunchOriAdVersion() {
        return getABTestVersion("launch_ori_ad");
    }

    public static String getLaunchDSPAdVersion() {
        return getABTestVersion("launch_dsp_ad");
    }

    public static boolean homeOrderNotice() {
        return isB("home_order_notice");
    }

    public static boolean isNewHomeV3() {
        return isB("new_home_v3");
    }

    public static boolean isSmartHomePage() {
        return isB("smart_home_page");
    }

    public static boolean travelBusUseBusUrl() {
        return isB("travel_bus_use_bus_url");
    }
}
