package com.zt.flight.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zt.base.ZTBaseActivity;
import com.zt.flight.fragment.HomeFlightFragment;

/**
 * The flight search page on its own screen (route /flight/flightNative), outside the home tabs.
 */
@Route(path = "/flight/flightNative")
public class FlightNativeActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new HomeFlightFragment())
                    .commit();
        }
    }
}
