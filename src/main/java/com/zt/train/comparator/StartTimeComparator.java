package com.zt.train.comparator;

import com.zt.base.model.train6.Train;

import java.util.Comparator;

/** Orders trains by departure time ("HH:mm"), earliest first. */
public class StartTimeComparator implements Comparator<Train> {

    @Override
    public int compare(Train a, Train b) {
        return String.valueOf(a.getDeparture_time()).compareTo(String.valueOf(b.getDeparture_time()));
    }
}
