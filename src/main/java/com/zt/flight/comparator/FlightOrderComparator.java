package com.zt.flight.comparator;

public class FlightOrderComparator {
}
