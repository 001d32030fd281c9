package com.zt.train.util;

import com.zt.base.model.PassengerModel;

import java.util.Comparator;

/**
 * Orders an order's passengers: adults first, then students, then children (a child's documents
 * are the first adult's); passengers of one ticket type keep their order.
 */
public class PassengerComparator implements Comparator<PassengerModel> {

    static int rank(PassengerModel passenger) {
        String type = passenger.getPassengerType();
        return "儿童票".equals(type) ? 2 : "学生票".equals(type) ? 1 : 0;
    }

    @Override
    public int compare(PassengerModel first, PassengerModel second) {
        return rank(first) - rank(second);
    }
}
