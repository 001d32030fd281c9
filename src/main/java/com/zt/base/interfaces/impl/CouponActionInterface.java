package com.zt.base.interfaces.impl;

/**
 * A home tab that shows the user's coupons and redraws them when they change.
 */
public interface CouponActionInterface {

    void updateCouponView();
}
