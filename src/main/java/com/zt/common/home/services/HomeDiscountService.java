package com.zt.common.home.services;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.base.model.home.HomeDiscountPromotion;

/** The signed-in user's discount promotions for the home page. */
public class HomeDiscountService {
    public static long getDiscountPromotion(ServiceCallback<HomeDiscountPromotion> callback) {
        return ZTService.build("15791", "getDiscountPromotion").call(callback);
    }
}
