package com.zt.hotel.model;

import java.io.Serializable;

/** The airport that a hotel filter item stands for. */
public class HotelAirportModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
