package com.weltarex.bus.ark;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** The phone's location, asked for when there is no bus history: a fix makes its city the bus departure city. */
class LocationListener implements BDLocationListener {
    private final TrainQueryActivity activity;

    LocationListener(TrainQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation) || location.getCity() == null) {
            return;
        }
        String city = location.getCity();
        activity.fromCityName = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        activity.fromCityLabel.setText(activity.fromCityName);
    }
}
