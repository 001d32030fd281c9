package com.ixvefen.jsc;

import com.zt.base.business.ZTCallbackBase;

/**
 * The base module's service methods, each one call through {@link ZTService}.
 */
public class BaseService {

    private static final BaseService instance = new BaseService();

    public static BaseService getInstance() {
        return instance;
    }

    /** Drops the callback of a running call (the screen that made it is gone). */
    public void breakCallback(long callId) {
        ZTService.breakCallback(callId);
    }

    /** One page of the user's coupons of a type. */
    public long getCouponList(int couponType, int pageIndex, int status, ZTCallbackBase<?> callback) {
        return ZTService.build("coupon", "getCouponList")
                .addParam("couponType", couponType)
                .addParam("pageIndex", pageIndex)
                .addParam("status", status)
                .call(callback);
    }
}
