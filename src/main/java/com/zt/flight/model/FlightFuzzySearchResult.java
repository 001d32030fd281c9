package com.zt.flight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The cities found by a fuzzy search, each with its airports. */
public class FlightFuzzySearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FlightFuzzySearchItem> items = new ArrayList<>();

    public List<FlightFuzzySearchItem> getItems() {
        return items;
    }

    public void setItems(List<FlightFuzzySearchItem> items) {
        this.items = items == null ? new ArrayList<FlightFuzzySearchItem>() : items;
    }
}
