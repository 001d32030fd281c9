package com.zt.flight.mvp.presenter;

public class FlightMonitorFragmentPresenter {
}
