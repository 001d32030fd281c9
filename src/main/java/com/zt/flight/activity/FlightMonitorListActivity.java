package com.zt.flight.activity;

public class FlightMonitorListActivity {
}
