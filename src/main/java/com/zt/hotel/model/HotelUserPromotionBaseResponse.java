package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service: Whether the user got the hotel coupons of the promotion banner. */
public class HotelUserPromotionBaseResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;
}
