package com.zt.flight.adapter.item;

public class FlightGrabListItem {
}
