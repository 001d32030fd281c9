// Stand-in for the analytics SDK's debug settings: a fixed upload address read from the
// dispatcher settings ("TCP_DEBUG_IP"), empty unless set.
package com.ctrip.ubt.mobile.util;

import com.ctrip.ubt.mobile.common.DispatcherContext;

public class DebugUtil {

    public static String getTCPDebugIP() {
        return DispatcherContext.getInstance().getConfigString("TCP_DEBUG_IP", "");
    }
}
