package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the hotel service with the rooms of a hotel for a stay. */
public class HotelRoomBaseResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;

    private HotelRoomModel data;

    public HotelRoomModel getData() {
        return data;
    }

    public void setData(HotelRoomModel data) {
        this.data = data;
    }
}
