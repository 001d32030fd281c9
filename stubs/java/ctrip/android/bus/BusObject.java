// Stand-in for the platform's module bus entry: a module registers one BusObject under its host
// name and answers the "host/action" calls that Bus routes to it.
package ctrip.android.bus;

import android.content.Context;

public abstract class BusObject {

    public interface AsyncCallResultListener {
        void asyncCallResult(String resultCode, Object... results);
    }

    /** resultCode for a call that no module could answer. */
    public static final String RESULT_NO_HOST = "no_host";

    private final String host;

    protected BusObject(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** Answers a synchronous call; action is the part after "host/". */
    public abstract Object doDataJob(Context context, String action, Object... params);

    /** Answers an asynchronous call through listener; by default with doDataJob's result. */
    public void doAsyncDataJob(Context context, String action, AsyncCallResultListener listener, Object... params) {
        Object result = doDataJob(context, action, params);
        if (listener != null) {
            listener.asyncCallResult("", result);
        }
    }
}
