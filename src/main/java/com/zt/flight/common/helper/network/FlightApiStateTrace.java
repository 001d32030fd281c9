/*
 * Records the API code, name, decode time, response time and response size of one network call and
 * sends them as a single trace event through LogUtil.logTrace under a fixed key. The fields are
 * public and mutable. sendTrace() reads their values at the moment it is called, so any change
 * made after construction shows up in the event.
 */
package com.zt.flight.common.helper.network;

import ctrip.foundation.util.LogUtil;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class FlightApiStateTrace implements Serializable {

    public static final long serialVersionUID = 1L;

    public String apiCode;
    public String apiName;
    public long responseSize;
    public long decodeTime;
    public long responseTime;

    public FlightApiStateTrace(String apiCode, String apiName, long decodeTime, long responseTime, long responseSize) {
        this.apiCode = apiCode;
        this.apiName = apiName;
        this.decodeTime = decodeTime;
        this.responseTime = responseTime;
        this.responseSize = responseSize;
    }

    /**
     * The map keys repeat the field names, and the long values are boxed to Long. A new map is
     * built on every call.
     */
    private Map getTraceMap() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Map) PatchDispatcher.getPatch("", 1).invoke(1, new Object[0], this);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("apiCode", apiCode);
        map.put("apiName", apiName);
        map.put("responseSize", responseSize);
        map.put("decodeTime", decodeTime);
        map.put("responseTime", responseTime);
        return map;
    }

    /**
     * When a patch is present, it replaces sending entirely and no event is logged by the code
     * below.
     */
    public void sendTrace() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).invoke(2, new Object[0], this);
            return;
        }

        LogUtil.logTrace("O_TRN_ZxFlight_Net_Work_Api_State", getTraceMap());
    }
}
