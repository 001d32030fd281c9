package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service: The city of a position (latitude and longitude). */
public class HotelCityByLBSBaseResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;
}
