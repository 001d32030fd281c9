// Stand-in for the analytics SDK's initiator: holds the SDK's debug-log switches and the time of
// the last failed upload connection.
package com.ctrip.ubt.mobile;

public class UBTInitiator {

    private static final UBTInitiator INSTANCE = new UBTInitiator();

    private volatile long connectErrTime;
    private volatile boolean needDebugLogWarning;
    private volatile boolean needDebugLog;

    public static UBTInitiator getInstance() {
        return INSTANCE;
    }

    public long getConnectErrTime() {
        return connectErrTime;
    }

    public void setConnectErrTime(long connectErrTime) {
        this.connectErrTime = connectErrTime;
    }

    public boolean isNeedDebugLogWarning() {
        return needDebugLogWarning;
    }

    public void setNeedDebugLogWarning(boolean needDebugLogWarning) {
        this.needDebugLogWarning = needDebugLogWarning;
    }

    public boolean getNeedDebugLog() {
        return needDebugLog;
    }

    public void setNeedDebugLog(boolean needDebugLog) {
        this.needDebugLog = needDebugLog;
    }
}
