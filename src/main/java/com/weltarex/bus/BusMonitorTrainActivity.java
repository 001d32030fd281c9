/*
 * Shows the train module's monitor input fragment in this activity and passes the launching
 * intent's extras on as the fragment's arguments.
 */
package com.weltarex.bus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The bus app's train ticket monitor: hosts the train module's monitor input page.
 */
public class BusMonitorTrainActivity extends BaseBusActivity {

    static final String MONITOR_INPUT = "com.zt.train.fragment.MonitorInputFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_monitor_train);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would show two.
        if (savedInstanceState == null) {
            // The fragment factory builds the fragment from its class name, and the call throws if
            // that class cannot be loaded.
            Fragment monitorInput = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), MONITOR_INPUT);
            Bundle arguments = getIntent().getExtras();
            monitorInput.setArguments(arguments == null ? new Bundle() : arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, monitorInput).commit();
        }
    }
}
