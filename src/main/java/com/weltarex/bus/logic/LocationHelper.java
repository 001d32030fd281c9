package com.weltarex.bus.logic;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.LocationUtil;
import com.zt.base.utils.permission.ZTPermission;

import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

/**
 * Locates the device's city for the bus home and keeps it as the last located city; locating is
 * repeated when the home shows again after a while, and at once when asked.
 */
public class LocationHelper {

    private static final long RELOCATE_AFTER_MILLIS = 10 * 60 * 1000L;
    private long lastLocateTime;

    public void start() {
        refresh();
    }

    public void resume() {
        if (System.currentTimeMillis() - lastLocateTime > RELOCATE_AFTER_MILLIS) {
            refresh();
        }
    }

    public void refresh() {
        lastLocateTime = System.currentTimeMillis();
        if (!ZTPermission.checkHasPermission(ZTPermission.LOCATION_PERMISSIONS)) {
            return;
        }
        CTLocationManager.getInstance().startLocating(new CTLocationListener() {
            @Override
            public void onLocationCtripCity(CTCtripCity city) {
                super.onLocationCtripCity(city);
                if (city != null && city.getCityEntities() != null && !city.getCityEntities().isEmpty()) {
                    ZTSharePrefs.getInstance().commitData(LocationUtil.KEY_CACHED_CITY,
                            city.getCityEntities().get(0).getCityName());
                }
            }
        });
    }
}
