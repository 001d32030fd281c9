package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service: The cities of the user's coming trips, to offer their hotels. */
public class HotelWaitTravelCityBaseResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;
}
