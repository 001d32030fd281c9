package com.zt.flight.common.utils;

public class FlightUrlBuilder {
}
