package com.zt.flight.widget;

public class FlightSubsegmentDialog {
}
