/*
 * Base response envelope carrying a nullable hotel detail payload in data.
 */
package com.zt.hotel.model

import com.zt.base.core.api.res.ZTBaseResponse

class HotelDetailBaseResponse : ZTBaseResponse() {
    var data: HotelDetailModel? = null
}
