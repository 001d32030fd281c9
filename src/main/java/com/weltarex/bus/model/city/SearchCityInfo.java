package com.weltarex.bus.model.city;

/** One end of a bus search: city, optional station, and the picker's city id, tree and extension. */
public class SearchCityInfo {
    public final String cityId;
    public final String cityName;
    public final String station;
    public final String cityTree;
    public final String extension;

    public SearchCityInfo(String cityId, String cityName, String station, String cityTree, String extension) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.station = station;
        this.cityTree = cityTree;
        this.extension = extension;
    }
}
