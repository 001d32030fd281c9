package com.zt.hotel.helper;

import java.util.UUID;

/**
 * The session of a hotel search and booking: an id the hotel requests carry so that the service
 * can tie together the steps of one booking; a booking made ends it.
 */
public class HotelSessionHelper {

    private static final HotelSessionHelper instance = new HotelSessionHelper();

    private String sessionId;

    public static HotelSessionHelper getInstance() {
        return instance;
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public synchronized void clear() {
        sessionId = null;
    }
}
