package com.zt.base.tripad.data;

/**
 * The pages that carry a banner of the platform's ad network.
 */
public enum TripAdPositionType {
    BUS_HOME_BANNER, ORDER_PAGER_BANNER, PERSONAL_PAGER_BANNER
}
