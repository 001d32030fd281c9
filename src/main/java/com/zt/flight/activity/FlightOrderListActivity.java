/*
 * Hosts FlightOrderListFragment in its layout, asking it through the "showTitle" argument to show
 * its own title, and finishes when goBack is called.
 */
package com.zt.flight.activity;

import android.os.Bundle;

import com.zt.base.ZTBaseActivity;
import com.zt.flight.R;
import com.zt.flight.fragment.FlightOrderListFragment;

/** The screen of the flight orders. */
public class FlightOrderListActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_fragment_host);
        // Only on a fresh start; after recreation the fragment manager restores the fragment added
        // earlier.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("showTitle", true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flight_fragment_host, FlightOrderListFragment.newInstance(arguments)).commit();
        }
    }

    /** The title bar's back. */
    public void goBack() {
        finish();
    }
}
