/*
 * Fills in the parent's query state from the Monitor passed in the intent, copying its passengers
 * onto the TrainQuery. It then adds a MonitorQueryResultFragment built from the intent extras to
 * the content list.
 */
package com.zt.train.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.zt.base.utils.AppUtil;
import com.zt.train.R;
import com.zt.train.fragment.MonitorQueryResultFragment;
import com.zt.train6.model.Monitor;

/**
 * 查询结果页
 */
public class MonitorQueryResultActivity extends QueryResultActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadQueryData() {
        Monitor monitor = (Monitor) getIntent().getSerializableExtra("monitor");
        if (monitor != null) {
            trainQuery = monitor.getTq();
            trainQuery.setPassengers(monitor.getPassengers());
        }
        dateSwitchHeight = AppUtil.dip2px(this, 44.0);

        // Storing the height in the intent first means the extras bundle handed to the fragment
        // includes it.
        getIntent().putExtra("dateSwitchLayoutHeight", dateSwitchHeight);

        resultFragment = MonitorQueryResultFragment.createInstance(getIntent().getExtras(), false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contentList, resultFragment);
        transaction.commit();
    }
}
