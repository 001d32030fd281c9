package com.zt.flight.core.util;

public class FlightQueryParser {
}
