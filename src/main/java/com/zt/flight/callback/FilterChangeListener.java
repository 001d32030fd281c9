package com.zt.flight.callback;

public interface FilterChangeListener {
}
