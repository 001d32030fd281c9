package com.zt.common.home.newguest.api

import com.zt.base.core.api2.extension.awaitNullable
import com.zt.base.core.api2.request.ZTRequest
import com.zt.common.home.newguest.model.HomeWelfareCouponModel

/** The home welfare coupons' request. */
object HomeWelfareCouponApi {

    /** The signed-in user's welfare and coupons, or null when there are none. */
    @JvmStatic
    suspend fun getWelfareCoupon(): HomeWelfareCouponModel? =
        ZTRequest.build(15791, "getWelfareCoupon", HomeWelfareCouponModel::class.java)
            .handleHttpHeader()
            .awaitNullable()
}
