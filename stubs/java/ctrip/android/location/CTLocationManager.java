// Stand-in for the location SDK: the device's position is not read. A locate call reports the city
// a test has set with setLocatedCity, else a failure, on the main thread.
package ctrip.android.location;

import android.content.Context;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CTLocationManager {

    private static final CTLocationManager INSTANCE = new CTLocationManager();

    private volatile CTCtripCity locatedCity;

    public static CTLocationManager getInstance() {
        return INSTANCE;
    }

    public static CTLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The city that locating reports from now on; null makes it fail. */
    public void setLocatedCity(CTCtripCity city) {
        locatedCity = city;
    }

    CTCtripCity getLocatedCity() {
        return locatedCity;
    }

    public void startLocating(final CTLocationListener listener) {
        if (listener == null) {
            return;
        }
        final CTCtripCity city = locatedCity;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (city != null) {
                    listener.onLocationCtripCity(city);
                } else {
                    listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
                }
            }
        });
    }
}
