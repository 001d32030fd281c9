package com.zt.flight.inland.model;

import com.zt.base.model.flight.FlightQueryModel;

/**
 * The search of the round-trip list: the flight search (cities, days, passengers) under the city
 * names the list uses, with the flights chosen on it: the outward flight, the return pair and the
 * pair's route token. The airport names and airline code it may come with preset the filter.
 */
public class FlightQuery extends FlightQueryModel {
    private static final long serialVersionUID = 1L;

    private Flight goFlight;
    private Flight backFlight;
    private String routeToken;
    private String airlines;

    public String getDepartCityName() {
        return getFromStation();
    }

    public void setDepartCityName(String name) {
        setFromStation(name);
    }

    public String getArriveCityName() {
        return getToStation();
    }

    public void setArriveCityName(String name) {
        setToStation(name);
    }

    public String getDepartCity() {
        return getFromStation();
    }

    public String getArriveCity() {
        return getToStation();
    }

    /** The outward flight chosen; the return list is that of its pairs. */
    public void setFromFlight(Flight flight) {
        goFlight = flight;
    }

    public Flight getGoFlight() {
        return goFlight;
    }

    /** The return pair chosen, whose price is the trip's. */
    public void setRoundFlight(Flight flight) {
        backFlight = flight;
    }

    public Flight getBackFlight() {
        return backFlight;
    }

    public void setRouteTokenFromFlightList(String token) {
        routeToken = token;
    }

    public String getRouteToken() {
        return routeToken;
    }

    /** The airline code the filter starts with. */
    public String getAirlines() {
        return airlines;
    }

    public void setAirlines(String airlines) {
        this.airlines = airlines;
    }

    /** Drops the airports and airline the filter started with, once the filter has taken them. */
    public void clearInitFilterInfo() {
        setFromAirportName(null);
        setToAirportName(null);
        airlines = null;
    }

    /** A copy whose chosen flights and token can be changed without changing this query. */
    @Override
    public FlightQuery deepClone() {
        return (FlightQuery) clone();
    }
}
