package com.zt.base.widget.coupon;

public class CouponManager {
}
