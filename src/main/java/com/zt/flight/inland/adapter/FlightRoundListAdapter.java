package com.zt.flight.inland.adapter;

public class FlightRoundListAdapter {
}
