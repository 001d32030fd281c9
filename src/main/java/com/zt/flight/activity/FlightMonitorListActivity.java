package com.zt.flight.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zt.base.ZTBaseActivity;
import com.zt.flight.R;
import com.zt.flight.mvp.contract.FlightMonitorListContract;
import com.zt.flight.mvp.presenter.FlightMonitorListPresenter;

/** The user's flight price monitors: hosts FlightMonitorListFragment under a title. */
public class FlightMonitorListActivity extends ZTBaseActivity {

    static final String LIST_FRAGMENT = "com.zt.flight.fragment.FlightMonitorListFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_monitor_list);
        initTitle("机票监控");
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), LIST_FRAGMENT);
            fragment.setArguments(new Bundle());
            new FlightMonitorListPresenter((FlightMonitorListContract.ListView) fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commitNow();
        }
    }
}
