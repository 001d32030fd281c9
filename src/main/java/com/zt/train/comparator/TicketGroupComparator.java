package com.zt.train.comparator;

import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;

import java.util.Comparator;
import java.util.List;

/**
 * Orders an order's ticket groups (the tickets of one train, day and arrival) by the train's
 * departure ("yyyy-MM-dd" then "HH:mm"), the earliest first, then by train code.
 */
public class TicketGroupComparator implements Comparator<List<Ticket>> {

    @Override
    public int compare(List<Ticket> a, List<Ticket> b) {
        Train first = a.get(0).getTrain();
        Train second = b.get(0).getTrain();
        int byTime = key(first).compareTo(key(second));
        return byTime != 0 ? byTime : String.valueOf(first.getCode()).compareTo(String.valueOf(second.getCode()));
    }

    private static String key(Train train) {
        return train.getDeparture_date() + " " + train.getDeparture_time();
    }
}
