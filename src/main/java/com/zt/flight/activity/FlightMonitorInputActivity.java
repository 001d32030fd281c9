package com.zt.flight.activity;

import android.os.Bundle;

import com.zt.base.ZTBaseActivity;
import com.zt.flight.R;
import com.zt.flight.fragment.FlightMonitorInputFragment;
import com.zt.flight.mvp.presenter.FlightMonitorInputPresenter;

/**
 * The form of a new flight price monitor: hosts FlightMonitorInputFragment, which reads the
 * extras ("flightMonitor", "fromPage") as its arguments and draws its own title bar.
 */
public class FlightMonitorInputActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        if (savedInstanceState == null) {
            FlightMonitorInputFragment fragment = new FlightMonitorInputFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            new FlightMonitorInputPresenter(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commitNow();
        }
    }
}
