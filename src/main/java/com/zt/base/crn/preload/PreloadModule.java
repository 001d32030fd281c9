package com.zt.base.crn.preload;

/**
 * The hybrid-page bundles a screen can ask to have loaded ahead of use.
 */
public enum PreloadModule {
    BUS, FLIGHT_SUPPORT, FLIGHT_INLAND_AFTER_SALE
}
