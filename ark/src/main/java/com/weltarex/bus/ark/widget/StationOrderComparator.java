package com.weltarex.bus.ark.widget;

import com.weltarex.bus.ark.model.keep.T6WayStationModel;

import java.util.Comparator;

/**
 * Orders a train's way stations by their number on the route (station_no, a number as text),
 * first station first; stations without a number go last.
 */
public class StationOrderComparator implements Comparator<T6WayStationModel> {

    @Override
    public int compare(T6WayStationModel first, T6WayStationModel second) {
        return Integer.compare(stationNo(first), stationNo(second));
    }

    private static int stationNo(T6WayStationModel station) {
        String number = station.getStation_no();
        try {
            return number == null ? Integer.MAX_VALUE : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
