/*
 * Holds one stop of a train's run, with every value kept as a string and nothing parsed or
 * checked.
 */
package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;

/** A stop of a train's run as the way-station list shows and caches it: number, name, arrival, departure and stop time. */
public class T6WayStationModel implements Serializable {
    /**
     * The accessor names keep the underscores, so bean-based JSON mapping reads and writes keys
     * such as station_no. Renaming an accessor changes the key it is cached under.
     */
    private String station_no;
    private String station_name;
    /**
     * Times are kept as the text received. Comparing them, or station_no, as strings orders by
     * characters, so "10" sorts before "2".
     */
    private String arrive_time;
    private String start_time;
    private String stopover_time;

    public String getStation_no() {
        return station_no;
    }

    public void setStation_no(String station_no) {
        this.station_no = station_no;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStopover_time() {
        return stopover_time;
    }

    public void setStopover_time(String stopover_time) {
        this.stopover_time = stopover_time;
    }
}
