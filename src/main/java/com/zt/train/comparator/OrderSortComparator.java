package com.zt.train.comparator;

import com.zt.base.model.train.DGOrderListModel;

import java.util.Comparator;

/**
 * Orders booked orders by order time, the latest first (order numbers grow with booking time), or
 * by departure ("yyyy-MM-dd HH:mm"), the soonest first.
 */
public class OrderSortComparator implements Comparator<DGOrderListModel> {

    private final boolean byOrderTime;

    public OrderSortComparator(boolean byOrderTime) {
        this.byOrderTime = byOrderTime;
    }

    @Override
    public int compare(DGOrderListModel a, DGOrderListModel b) {
        if (byOrderTime) {
            String first = String.valueOf(a.getTyOrderNo());
            String second = String.valueOf(b.getTyOrderNo());
            return first.length() != second.length() ? second.length() - first.length() : second.compareTo(first);
        }
        return String.valueOf(a.getDepartureDateTime()).compareTo(String.valueOf(b.getDepartureDateTime()));
    }
}
