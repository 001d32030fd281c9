package com.zt.flight.base.callback;

public interface FlightPageCallback {
}
