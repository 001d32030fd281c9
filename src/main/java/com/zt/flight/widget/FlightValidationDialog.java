package com.zt.flight.widget;

public class FlightValidationDialog {
}
