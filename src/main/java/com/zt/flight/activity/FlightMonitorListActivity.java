/*
 * Sets the monitor-list layout and title, then on a fresh start adds a FlightMonitorListFragment
 * with empty arguments and creates a presenter around that fragment.
 */
package com.zt.flight.activity;

import android.os.Bundle;

import com.zt.base.ZTBaseActivity;
import com.zt.flight.R;
import com.zt.flight.fragment.FlightMonitorListFragment;
import com.zt.flight.mvp.presenter.FlightMonitorListPresenter;

/** The user's flight price monitors: hosts FlightMonitorListFragment under a title. */
public class FlightMonitorListActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_monitor_list);
        initTitle("机票监控");
        // Skipped when state is restored, since the fragment manager brings the fragment back
        // itself and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FlightMonitorListFragment fragment = new FlightMonitorListFragment();
            fragment.setArguments(new Bundle());
            new FlightMonitorListPresenter(fragment);
            // commitNow attaches the fragment before onCreate returns rather than on a later pass
            // of the main thread.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commitNow();
        }
    }
}
