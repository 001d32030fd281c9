package com.zt.flight.adapter.listener;

import java.util.HashMap;

/** The airports chosen (code to name) after a tap. */
public interface OnAirportSelectListener {
    void onAirportSelected(HashMap<String, String> airports);
}
