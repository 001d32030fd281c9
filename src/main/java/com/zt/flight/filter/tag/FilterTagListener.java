package com.zt.flight.filter.tag;

public interface FilterTagListener {
}
