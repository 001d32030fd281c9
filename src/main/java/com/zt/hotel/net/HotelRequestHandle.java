package com.zt.hotel.net;

/** A hotel request under way, that the screen which made it may drop (its reply is then not handed on). */
public interface HotelRequestHandle<T> {
    void cancel();
}
