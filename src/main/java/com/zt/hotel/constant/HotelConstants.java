package com.zt.hotel.constant;

import com.zt.hotel.model.HotelQueryModel;

/** Settings of the hotel screens and requests, and what they keep while the app runs. */
public class HotelConstants {

    /** The version of the hotel service's answers the app reads. */
    public static final int clientVersion = 1;
    /** Hotels asked for in one page of a list. */
    public static final int pageSize = 20;
    /** The longest stay the calendar lets one pick, in nights. */
    public static final int calendarRangeLimit = 28;
    /** The top of a price range slider: a bound at or above basePrice + 50 sets no limit. */
    public static final double basePrice = 1000;
    /** The strong signature the hotel configuration requests carry. */
    public static final String beatNewStrongSign = "hotel";

    /** The city found at the user's position, once known. */
    public static HotelQueryModel cityByLBSModel;
    /** Whether the tip to keep a hotel among the favourites was shown in this run. */
    public static boolean favTipShown;
}
