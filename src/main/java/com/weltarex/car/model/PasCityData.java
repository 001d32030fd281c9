package com.weltarex.car.model;

import java.io.Serializable;
import java.util.List;

/** A city's airports and stations served by pick-up / drop-off cars. */
public class PasCityData implements Serializable {
    public String cityCode;
    public String cityName;
    public List<AirportInfo> airports;
    public List<StationInfo> stations;
}
