package com.zt.train.comparator;

import com.zt.base.model.train6.Order;

import java.util.Comparator;

/**
 * Orders train orders by when they were booked, the latest first. Order numbers (sequence_no,
 * a letter and a serial) grow with booking time, so the longer, then greater, number is newer.
 */
public class OrderTimeComparator implements Comparator<Order> {

    @Override
    public int compare(Order a, Order b) {
        String first = String.valueOf(a.getSequence_no());
        String second = String.valueOf(b.getSequence_no());
        return first.length() != second.length() ? second.length() - first.length() : second.compareTo(first);
    }
}
