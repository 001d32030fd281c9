package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service: The important rights (member discounts, free cancelling) the user has for hotels. */
public class HotelImportantRightDetailBaseModel extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;
}
