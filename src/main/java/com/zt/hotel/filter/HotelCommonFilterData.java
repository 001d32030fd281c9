package com.zt.hotel.filter;

import java.io.Serializable;

/**
 * A filter as the hotel service names it: its id, title, type and value (a price range is
 * "min|max", a position "lat|lon|name").
 */
public class HotelCommonFilterData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String filterID;
    public String title;
    public String type;
    public String value;
}
