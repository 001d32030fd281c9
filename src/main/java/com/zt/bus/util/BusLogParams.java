package com.zt.bus.util;

import com.zt.base.config.Config;

/**
 * The user's figures that go with every bus trace: the client, whether the user is new to the
 * platform, to bus lines and to point-to-point lines (-1 while unknown), and where the user came from.
 */
public class BusLogParams {
    private static BusLogParams instance;

    private String client = Config.clientType.name();
    private int isPlatNew = -1;
    private int isBusLineNew = -1;
    private int isPointLineNew = -1;
    private String sourceId = "";
    private String allianceId = "";
    private String allianceSid = "";

    public static synchronized BusLogParams getInstance() {
        if (instance == null) {
            instance = new BusTraceConfig();
        }
        return instance;
    }

    public String getClient() {
        return client;
    }

    public int getIsPlatNew() {
        return isPlatNew;
    }

    public int getIsBusLineNew() {
        return isBusLineNew;
    }

    public int getIsPointLineNew() {
        return isPointLineNew;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAllianceId() {
        return allianceId;
    }

    public String getAllianceSid() {
        return allianceSid;
    }
}
