package com.zt.train.comparator;

import com.zt.base.model.train6.Train;

import java.util.Comparator;

/** Orders trains by travel time (minutes), shortest first unless set descending. */
public class TravelTimeComparator implements Comparator<Train> {

    private boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Train a, Train b) {
        int order = Integer.compare(a.getLishi_value(), b.getLishi_value());
        return ascending ? order : -order;
    }
}
