/*
 * Hosts a DGRobSelectStationFragment in flayContent, passing the intent extras as its arguments,
 * and returns fixed page ids from the two page-id hooks.
 */
package com.zt.train.activity;

import android.os.Bundle;

import com.zt.base.BaseActivity;
import com.zt.train.R;
import com.zt.train.fragment.DGRobSelectStationFragment;

public class DGCloudRobSelectStationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        DGRobSelectStationFragment fragment = new DGRobSelectStationFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.flayContent, fragment).commitAllowingStateLoss();
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669267";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669297";
    }
}
