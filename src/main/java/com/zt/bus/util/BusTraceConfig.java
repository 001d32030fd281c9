package com.zt.bus.util;

/** The bus trace figures (BusLogParams) under the names the car traces read them by. */
public class BusTraceConfig extends BusLogParams {

    public static BusTraceConfig getInstance() {
        return (BusTraceConfig) BusLogParams.getInstance();
    }

    public int getPlatNew() {
        return getIsPlatNew();
    }

    public int getBusLineNew() {
        return getIsBusLineNew();
    }

    public int getPointLineNew() {
        return getIsPointLineNew();
    }
}
