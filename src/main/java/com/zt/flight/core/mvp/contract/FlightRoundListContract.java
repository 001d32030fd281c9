package com.zt.flight.core.mvp.contract;

public interface FlightRoundListContract {
}
