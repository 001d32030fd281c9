package com.zt.flight.base.state;

public class FlightGlobalState {
}
