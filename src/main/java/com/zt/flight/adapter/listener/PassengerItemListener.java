package com.zt.flight.adapter.listener;

public interface PassengerItemListener {
}
