package com.zt.common.order.ecc.api;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.common.order.ecc.model.SaleShopRecommendModel;

/** The shops recommended to the signed-in user for their coming trips. */
public class SaleShopRecommendApi {

    public static long getSaleShopRecommend(ServiceCallback<SaleShopRecommendModel> callback) {
        return ZTService.build("order", "getSaleShopRecommend").call(callback);
    }
}
