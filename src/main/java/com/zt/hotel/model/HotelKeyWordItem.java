package com.zt.hotel.model;

import java.io.Serializable;

/** An item of the hotel keyword search (a location, a brand...); the kinds extend it. */
public class HotelKeyWordItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
