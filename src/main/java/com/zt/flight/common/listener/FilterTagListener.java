package com.zt.flight.common.listener;

public interface FilterTagListener {
}
