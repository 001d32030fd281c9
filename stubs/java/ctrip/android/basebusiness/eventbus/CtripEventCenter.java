// Stand-in for the platform's named-event center: callbacks registered per event name and owner
// token; sendMessage calls every callback of that name on the calling thread.
package ctrip.android.basebusiness.eventbus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CtripEventCenter {

    public interface OnInvokeResponseCallback {
        void invokeResponseCallback(String eventName, JSONObject eventInfo);
    }

    private static final CtripEventCenter INSTANCE = new CtripEventCenter();

    /** Event name to the callbacks registered for it, by owner token. */
    private final HashMap<String, LinkedHashMap<Object, OnInvokeResponseCallback>> mAllCallbacks = new HashMap<>();

    public static CtripEventCenter getInstance() {
        return INSTANCE;
    }

    /** Registers callback for eventName under token; the same token registering again replaces it. */
    public synchronized void register(Object token, String eventName, OnInvokeResponseCallback callback) {
        if (token == null || eventName == null || callback == null) {
            return;
        }
        LinkedHashMap<Object, OnInvokeResponseCallback> callbacks = mAllCallbacks.get(eventName);
        if (callbacks == null) {
            callbacks = new LinkedHashMap<>();
            mAllCallbacks.put(eventName, callbacks);
        }
        callbacks.put(token, callback);
    }

    public synchronized void unregister(Object token, String eventName) {
        Map<Object, OnInvokeResponseCallback> callbacks = mAllCallbacks.get(eventName);
        if (callbacks != null) {
            callbacks.remove(token);
            if (callbacks.isEmpty()) {
                mAllCallbacks.remove(eventName);
            }
        }
    }

    public void sendMessage(String eventName, JSONObject eventInfo) {
        List<OnInvokeResponseCallback> targets;
        synchronized (this) {
            Map<Object, OnInvokeResponseCallback> callbacks = mAllCallbacks.get(eventName);
            if (callbacks == null) {
                return;
            }
            targets = new ArrayList<>(callbacks.values());
        }
        for (OnInvokeResponseCallback callback : targets) {
            callback.invokeResponseCallback(eventName, eventInfo);
        }
    }
}
