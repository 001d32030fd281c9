package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service: The hotel settings the service gives the app. */
public class HotelConfigBaseResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;
}
