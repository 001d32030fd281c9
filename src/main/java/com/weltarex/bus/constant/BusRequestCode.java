package com.weltarex.bus.constant;

/** Request codes of the screens the bus home opens for a result. */
public class BusRequestCode {
    public static final int BUS_LIST = 4119;
}
