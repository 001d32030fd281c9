package com.zt.flight.base.state;

/** State the flight pages share while the app runs. */
public class FlightGlobalState {

    /** The floating coupon gift: closed once, it stays hidden on every list. */
    public static class CouponGift {
        public static boolean enabled = true;
    }
}
