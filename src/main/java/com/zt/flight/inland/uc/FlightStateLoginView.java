package com.zt.flight.inland.uc;

public class FlightStateLoginView {
}
