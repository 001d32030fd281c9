package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;
import java.util.ArrayList;

/** The stops of a train's run, cached as JSON under the train's key. */
public class T6StationModel implements Serializable {
    private ArrayList<T6WayStationModel> stations = new ArrayList<T6WayStationModel>();

    public ArrayList<T6WayStationModel> getStations() {
        return stations;
    }

    public void setStations(ArrayList<T6WayStationModel> stations) {
        this.stations = stations;
    }
}
