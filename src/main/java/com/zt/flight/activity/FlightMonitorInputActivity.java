package com.zt.flight.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zt.base.ZTBaseActivity;
import com.zt.flight.R;
import com.zt.flight.mvp.contract.FlightMonitorContract;
import com.zt.flight.mvp.presenter.FlightMonitorInputPresenter;

/**
 * The form of a new flight price monitor: hosts FlightMonitorInputFragment, which reads the
 * extras ("flightMonitor", "fromPage") as its arguments and draws its own title bar.
 */
public class FlightMonitorInputActivity extends ZTBaseActivity {

    static final String INPUT_FRAGMENT = "com.zt.flight.fragment.FlightMonitorInputFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), INPUT_FRAGMENT);
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            new FlightMonitorInputPresenter((FlightMonitorContract.MonitorView) fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commitNow();
        }
    }
}
