// Stand-in for the platform's module bus: routes "host/action" calls to the BusObject registered
// for the host. A call whose host has no BusObject returns null (async: RESULT_NO_HOST).
package ctrip.android.bus;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Bus {

    private static final Map<String, BusObject> OBJECTS = new HashMap<>();

    public static void register(BusObject busObject) {
        synchronized (OBJECTS) {
            OBJECTS.put(busObject.getHost(), busObject);
        }
    }

    private static BusObject find(String url) {
        synchronized (OBJECTS) {
            return OBJECTS.get(host(url));
        }
    }

    private static String host(String url) {
        int slash = url == null ? -1 : url.indexOf('/');
        return slash < 0 ? url : url.substring(0, slash);
    }

    private static String action(String url) {
        int slash = url.indexOf('/');
        return slash < 0 ? "" : url.substring(slash + 1);
    }

    public static Object callData(Context context, String url, Object... params) {
        BusObject busObject = find(url);
        return busObject == null ? null : busObject.doDataJob(context, action(url), params);
    }

    public static void asyncCallData(Context context, String url, BusObject.AsyncCallResultListener listener, Object... params) {
        BusObject busObject = find(url);
        if (busObject != null) {
            busObject.doAsyncDataJob(context, action(url), listener, params);
        } else if (listener != null) {
            listener.asyncCallResult(BusObject.RESULT_NO_HOST);
        }
    }
}
