package com.zt.flight.inland.mvp.presenter;

public class FlightRoundListItemPresenterKT {
}
