package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service: A page of a hotel list search. */
public class HotelQueryBaseResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;
}
