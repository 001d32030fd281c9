// Stand-in for the analytics SDK's server ranking: weights per upload address; nothing pings, so
// it stays empty unless weights are put in.
package com.ctrip.ubt.mobile.util;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectionIPByPing {

    private static final ConnectionIPByPing INSTANCE = new ConnectionIPByPing();

    private final ConcurrentHashMap<String, Integer> ipWeight = new ConcurrentHashMap<>();

    public static ConnectionIPByPing getInstance() {
        return INSTANCE;
    }

    public ConcurrentHashMap<String, Integer> getIPWeight() {
        return ipWeight;
    }
}
