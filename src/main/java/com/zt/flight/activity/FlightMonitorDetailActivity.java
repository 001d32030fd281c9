/*
 * Reads the FlightMonitor passed as the "monitor" extra, titles the screen with its departure and
 * arrival cities, and pages its content through a FlightMonitorFragmentAdapter whose tabs are tied
 * to a TabLayout.
 */
package com.zt.flight.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zt.base.ZTBaseActivity;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.R;
import com.zt.flight.adapter.FlightMonitorFragmentAdapter;

/** A price monitor's flights: one page per departure day still to come ("monitor" extra). */
public class FlightMonitorDetailActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_monitor_detail);
        // The extra must be present: a missing one leaves monitor null and the title line below
        // throws.
        FlightMonitor monitor = (FlightMonitor) getIntent().getSerializableExtra("monitor");
        initTitle(monitor.getDepartureCityName() + " — " + monitor.getArrivalCityName());
        ViewPager pager = findViewById(R.id.flight_monitor_detail_view_pager);
        TabLayout tabs = findViewById(R.id.flight_monitor_detail_tab_layout);
        FlightMonitorFragmentAdapter adapter = new FlightMonitorFragmentAdapter(getSupportFragmentManager(), this, monitor);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        // Called after setupWithViewPager, which rebuilds the tabs from the adapter, so what the
        // adapter does to the tabs is not wiped by that rebuild.
        adapter.setupTabs(tabs);
    }
}
