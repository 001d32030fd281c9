/*
 * Reads the monitor, gold right and cross stations from the intent and wires them, together with
 * the fragment, into both presenters. The fragment is registered on the default EventBus for the
 * activity's lifetime and unregistered in onDestroy. The back key always goes to the fragment.
 */
package com.zt.train.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.zt.base.ZTBaseActivity;
import com.zt.train.fragment.MergeRobPayFragment;
import com.zt.train.model.CrossStationGrabInfo;
import com.zt.train.model.GoldRobAndVipRight;
import com.zt.train.mvp.presenter.MergeRobPayPresenterImpl;
import com.zt.train.mvp.presenter.PayPresenter2;
import com.zt.train6.model.Monitor;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * The pay page of a merged grab task (TrainNavigator.openNormalPay): hosts MergeRobPayFragment with
 * its two presenters, the task's pay ways and the speed-up charge's payment, and hands it the back
 * key and the wallet apps' results.
 */
public class MergeRobPayActivity extends ZTBaseActivity {

    private MergeRobPayFragment fragment;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // After a recreation, the fragment manager has already restored the fragment in the
        // content container, so that one is reused; only a first start adds a new one.
        fragment = shown instanceof MergeRobPayFragment ? (MergeRobPayFragment) shown : new MergeRobPayFragment();
        if (shown == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        Monitor monitor = (Monitor) getIntent().getSerializableExtra("monitor");
        GoldRobAndVipRight goldRight = (GoldRobAndVipRight) getIntent().getSerializableExtra("goldRight");
        List<CrossStationGrabInfo> crossStations = (List<CrossStationGrabInfo>) getIntent().getSerializableExtra("crossStations");
        MergeRobPayPresenterImpl presenter = new MergeRobPayPresenterImpl(this, monitor, fragment, null);
        presenter.setGoldRobAndVipRight(goldRight);
        presenter.setSelectedCrossStations(crossStations);
        new PayPresenter2(this, monitor, goldRight, crossStations, fragment);
        EventBus.getDefault().register(fragment);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        fragment.onBackPressed();
        // Always reports the key as handled, so the fragment's onBackPressed decides what back
        // does.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs the register call in onCreate; without it, the bus would keep a reference to the
        // fragment of a destroyed activity.
        EventBus.getDefault().unregister(fragment);
        super.onDestroy();
    }
}
