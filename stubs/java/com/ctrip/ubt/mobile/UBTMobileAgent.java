// Stand-in for the analytics SDK's agent: nothing is uploaded; each page view, action and trace is
// kept in a bounded local log (and written to Logcat when the SDK's debug log is on).
package com.ctrip.ubt.mobile;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class UBTMobileAgent {

    private static final String TAG = "UBTMobileAgent";
    private static final int MAX_EVENTS = 500;
    private static final UBTMobileAgent INSTANCE = new UBTMobileAgent();

    /** One recorded event: its kind ("pv", "action", "trace"), name, data and time. */
    public static final class Event {
        public final String kind;
        public final String name;
        public final Map<String, Object> data;
        public final long ts;

        Event(String kind, String name, Map<String, ?> data) {
            this.kind = kind;
            this.name = name;
            this.data = data == null ? Collections.<String, Object>emptyMap() : new HashMap<String, Object>(data);
            this.ts = System.currentTimeMillis();
        }
    }

    private final LinkedList<Event> events = new LinkedList<>();
    private Environment currentEnv = Environment.PRD;

    public static UBTMobileAgent getInstance() {
        return INSTANCE;
    }

    public Environment getCurrentEnv() {
        return currentEnv;
    }

    public void trace(String traceCode, Map<String, ?> data) {
        record("trace", traceCode, data);
    }

    public void sendEvent(String actionCode, Map<String, ?> data) {
        record("action", actionCode, data);
    }

    public void startPageView(String pageName, Map<String, ?> data) {
        record("pv", pageName, data);
    }

    private synchronized void record(String kind, String name, Map<String, ?> data) {
        events.addLast(new Event(kind, name, data));
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
        if (UBTInitiator.getInstance().getNeedDebugLog()) {
            Log.d(TAG, kind + " " + name + " " + data);
        }
    }
}
