package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service: The cross-product offers of the app (a hotel with a train or a flight) for a scene. */
public class CrossPackageResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;
}
