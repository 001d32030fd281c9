package com.zt.flight.adapter.listener;

import java.util.List;

/** The keys of the flights chosen after a tap, with the list's check mode. */
public interface OnFlightCheckedListener {
    void onFlightChecked(List<String> selectedKeys, int headerChecked);
}
