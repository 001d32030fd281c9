package com.zt.flight.mvp.contract;

public interface FlightDetailContract {
}
