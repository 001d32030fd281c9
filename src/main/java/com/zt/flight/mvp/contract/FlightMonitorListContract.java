package com.zt.flight.mvp.contract;

public interface FlightMonitorListContract {
}
