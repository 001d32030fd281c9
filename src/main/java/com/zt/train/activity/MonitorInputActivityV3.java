/*
 * Shows one of two passenger rob input fragments in a single frame layout and swaps them by hiding
 * one and showing or adding the other. The starting page comes from the type extra, the business
 * default or the saved type. Each switch passes the Monitor from the page being left to the page
 * being opened. Both fragments are reached through MonitorFragmentHost for back presses, picked
 * passengers and Monitor exchange, and currentType tracks which page is showing.
 */
package com.zt.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.BusinessUtil;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.fragment.MergeDGPassengerRobInputFragment;
import com.zt.train.fragment.MergeT6PassengerRobInputFragment;
import com.zt.train6.model.Monitor;

import java.util.List;

public class MonitorInputActivityV3 extends ZTBaseActivity {

    public static final String MONITOR_TAG = "MONITOR";
    public static final String CLOUD_ROB_TAG = "CLOUD_ROB";

    /**
     * After showPage this is always MONITOR_TAG or CLOUD_ROB_TAG. It is read before being
     * reassigned to detect a switch from the other page.
     */
    private String currentType;

    /**
     * A fragment implementing this receives back presses and picked passengers. It must also be
     * able to both export and accept the Monitor that is carried across page switches.
     */
    public interface MonitorFragmentHost {
        void onBack();

        void setPassengers(List<?> pass);

        void setMonitor(Monitor monitor);

        Monitor getMonitor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);

        restoreQuery(getIntent().getExtras());

        if (savedInstanceState != null) {
            currentType = savedInstanceState.getString("type", MONITOR_TAG);
        }
        showPage(currentType);

        // Logged on every onCreate, including when the activity is recreated.
        addUmentEventWatch("QP_edit");
    }

    /**
     * Unlike a resign or student check, only the type extra matters here. An empty or missing type
     * takes the business default, and the extras must be non-null.
     */
    void restoreQuery(Bundle savedInstance) {
        currentType = savedInstance.getString("type");

        if (TextUtils.isEmpty(currentType)) {
            currentType = BusinessUtil.getMonitorBookType();
        }
    }

    void showPage(String type) {
        // Unknown types fall back to the monitor page.
        switch (type) {
            case MONITOR_TAG:
                showMonitorFragment();
                break;
            case CLOUD_ROB_TAG:
                showCloudRobFragment();
                break;
            default:
                showMonitorFragment();
                break;
        }
    }

    void showMonitorFragment() {
        // Both fragments are looked up by tag, so switching reuses existing instances rather than
        // adding duplicates.
        MergeT6PassengerRobInputFragment monitorFragment = (MergeT6PassengerRobInputFragment) getSupportFragmentManager().findFragmentByTag(MONITOR_TAG);
        MergeDGPassengerRobInputFragment cloudRobInputFragment = (MergeDGPassengerRobInputFragment) getSupportFragmentManager().findFragmentByTag(CLOUD_ROB_TAG);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (monitorFragment == null) {
            monitorFragment = new MergeT6PassengerRobInputFragment();
            // A first-time monitor page gets the launch extras. When it is reached from the cloud
            // rob page, it gets a bundle holding only that page's Monitor instead.
            Bundle bundle = getIntent().getExtras();
            if (CLOUD_ROB_TAG.equals(currentType)) {
                bundle = new Bundle();
                if (cloudRobInputFragment != null) {
                    bundle.putSerializable("Monitor", cloudRobInputFragment.getMonitor());
                }
            }
            monitorFragment.setArguments(bundle);
            transaction.add(R.id.frame_layout, monitorFragment, MONITOR_TAG);
        } else {
            transaction.show(monitorFragment);
            // Here currentType still names the previous page; it changes only after the show or
            // hide steps are queued.
            if (CLOUD_ROB_TAG.equals(currentType)) {
                if (cloudRobInputFragment != null) {
                    monitorFragment.setMonitor(cloudRobInputFragment.getMonitor());
                }
            }
        }

        if (cloudRobInputFragment != null) {
            transaction.hide(cloudRobInputFragment);
        }

        currentType = MONITOR_TAG;

        // The transaction is committed synchronously, so the fragment is attached when
        // onActivityResult passes passengers to it right after. It tolerates state already being
        // saved.
        transaction.commitNowAllowingStateLoss();
    }

    void showCloudRobFragment() {
        MergeT6PassengerRobInputFragment monitorFragment = (MergeT6PassengerRobInputFragment) getSupportFragmentManager().findFragmentByTag(MONITOR_TAG);
        MergeDGPassengerRobInputFragment cloudRobInputFragment = (MergeDGPassengerRobInputFragment) getSupportFragmentManager().findFragmentByTag(CLOUD_ROB_TAG);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (cloudRobInputFragment == null) {
            cloudRobInputFragment = new MergeDGPassengerRobInputFragment();
            Bundle bundle = getIntent().getExtras();
            // Mirrors the monitor case: leaving the monitor page seeds the new cloud rob page with
            // its Monitor.
            if (MONITOR_TAG.equals(currentType)) {
                bundle = new Bundle();
                if (monitorFragment != null) {
                    bundle.putSerializable("Monitor", monitorFragment.getMonitor());
                }
            }
            cloudRobInputFragment.setArguments(bundle);
            transaction.add(R.id.frame_layout, cloudRobInputFragment, CLOUD_ROB_TAG);
        } else {
            transaction.show(cloudRobInputFragment);
            if (MONITOR_TAG.equals(currentType)) {
                cloudRobInputFragment.setMonitor(monitorFragment.getMonitor());
            }
        }

        if (monitorFragment != null) {
            transaction.hide(monitorFragment);
        }

        currentType = CLOUD_ROB_TAG;

        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page, which onCreate restores with MONITOR_TAG as the fallback.
        outState.putString("type", currentType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has shown the page and only re-syncs the field.
        currentType = savedInstanceState.getString("type");
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669266";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669296";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // passenger selection result
                case 4100:
                    // The type extra picks the target page, ZL for monitor and DG for cloud rob.
                    // The page is shown before the list is delivered, and other types are ignored.
                    String passengerType = data.getStringExtra("type");

                    switch (passengerType) {
                        case "ZL":
                            List<Passenger> items45 = (List<Passenger>) data.getSerializableExtra("result");
                            showMonitorFragment();
                            sendMonitorPassengers(items45);
                            break;
                        case "DG":
                            List<PassengerModel> items43 = (List<PassengerModel>) data.getSerializableExtra("result");
                            showCloudRobFragment();
                            sendCloudRobPassengers(items43);
                            break;
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        handleBack();
        return true;
    }

    void handleBack() {
        switch (currentType) {
            case "MONITOR":
                notifyBack(getSupportFragmentManager().findFragmentByTag("MONITOR"));
                break;
            case "CLOUD_ROB":
                notifyBack(getSupportFragmentManager().findFragmentByTag("CLOUD_ROB"));
                break;
        }
    }

    void notifyBack(Fragment fragment) {
        // Only a visible fragment that implements MonitorFragmentHost is notified.
        if (fragment != null && fragment.isVisible() && fragment instanceof MonitorFragmentHost) {
            ((MonitorFragmentHost) fragment).onBack();
        }
    }

    void sendMonitorPassengers(List<Passenger> items) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MONITOR");
        // If no fragment has this tag, the instanceof check fails and nothing is sent.
        if (fragment instanceof MonitorFragmentHost) {
            ((MonitorFragmentHost) fragment).setPassengers(items);
        }
    }

    void sendCloudRobPassengers(List<PassengerModel> items) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CLOUD_ROB");
        if (fragment instanceof MonitorFragmentHost) {
            ((MonitorFragmentHost) fragment).setPassengers(items);
        }
    }
}
