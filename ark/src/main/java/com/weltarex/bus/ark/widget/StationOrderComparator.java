package com.weltarex.bus.ark.widget;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

/**
 * Orders a train's way stations by their number on the route (getStation_no, a number as text),
 * first station first; stations without a number go last.
 */
public class StationOrderComparator implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(stationNo(first), stationNo(second));
    }

    private static int stationNo(Object station) {
        try {
            Object number = station.getClass().getMethod("getStation_no").invoke(station);
            return Integer.parseInt(String.valueOf(number).trim());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
