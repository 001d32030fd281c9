package com.zt.flight.common.widget.coupon;

public class FlightCouponManager {
}
