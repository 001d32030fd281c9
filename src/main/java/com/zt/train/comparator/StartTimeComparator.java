package com.zt.train.comparator;

import com.zt.base.model.train6.Train;

import java.util.Comparator;

/** Orders trains by departure time ("HH:mm"), earliest first unless set descending. */
public class StartTimeComparator implements Comparator<Train> {

    private boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Train a, Train b) {
        int order = String.valueOf(a.getDeparture_time()).compareTo(String.valueOf(b.getDeparture_time()));
        return ascending ? order : -order;
    }
}
