package com.zt.hotel.filter;

import java.io.Serializable;
import java.util.List;

/**
 * A filter of the hotel service with its sub filters: what it is (data), how it applies
 * (operation) and, for a group, its items.
 */
public class HotelCommonFilterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public HotelCommonFilterData data;
    public Operation operation;
    public List<HotelCommonFilterItem> subItems;

    /**
     * How a filter applies: a room filter works on a hotel's rooms, a local one is applied on the
     * rooms shown without asking the service again; a group of one choice (isSingleChoice) lets
     * one item be chosen.
     */
    public static class Operation implements Serializable {

        private static final long serialVersionUID = 1L;

        public boolean isRoomFilter;
        public boolean isLocalFilter;
        public boolean isSingleChoice;
    }
}
