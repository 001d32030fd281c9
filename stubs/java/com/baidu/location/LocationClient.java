// Stand-in for the Baidu location SDK's client that the ark app uses
// (com.baidu.location.LocationClient: registering a listener, setting the options, starting,
// telling whether started, requesting a result). There is no location service here: each start
// or request reports a failed fix to the listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean resultPending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        reportFailure();
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            reportFailure();
        }
    }

    /** One failed result per pending request, however often it is asked for before it arrives. */
    private void reportFailure() {
        if (resultPending) {
            return;
        }
        resultPending = true;
        Log.i("LocationClient", "no location service (mode " + option.mode + ", " + option.coorType + ")");
        handler.post(() -> {
            resultPending = false;
            BDLocation failed = new BDLocation(BDLocation.TypeCriteriaException);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(failed);
            }
        });
    }
}
