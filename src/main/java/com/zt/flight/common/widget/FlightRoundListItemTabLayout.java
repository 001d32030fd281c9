package com.zt.flight.common.widget;

public class FlightRoundListItemTabLayout {
}
