package com.zt.flight.common.widget;

public class FlightHistoryListView {
}
