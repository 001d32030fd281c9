/*
 * Shows one of two input fragments in a single frame layout, a monitor page and a cloud rob page,
 * and switches between them by hiding one and showing or adding the other. onCreate picks the
 * starting page from the launch extras and any saved state, and showPage opens it. Each switch
 * copies the Monitor held by the page being left into the page being opened. currentType records
 * which page is showing, and back presses and passenger picker results go to the fragment found
 * under that tag.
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
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.fragment.CloudRobInputFragment;
import com.zt.train.fragment.MonitorInputFragment;
import com.zt.train6.model.Monitor;

import java.util.List;

public class MonitorInputActivityV2 extends ZTBaseActivity {

    /**
     * Each tag serves both as the fragment manager tag and as the saved page type. handleBack and
     * the send methods repeat these strings literally, so a change here must be matched there.
     */
    public static final String MONITOR_TAG = "MONITOR";
    public static final String CLOUD_ROB_TAG = "CLOUD_ROB";

    /**
     * Once showPage has run, this holds MONITOR_TAG or CLOUD_ROB_TAG, since both show methods
     * assign it. Before assigning it, they read it to tell whether the switch comes from the other
     * page.
     */
    private String currentType;
    private boolean resign;
    private boolean student;

    public interface BackHandler {
        void onBack();
    }

    public interface PassengerReceiver {
        void setPassengers(List<?> passengers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));

        // The launch extras are read even on recreation. The check below then lets a saved type
        // win, so the page shown before recreation comes back.
        restoreQuery(getIntent().getExtras());

        if (savedInstanceState != null) {
            currentType = savedInstanceState.getString("type", MONITOR_TAG);
        }
        showPage(currentType);

    }

    /**
     * The extras must be non-null, because getSerializable is called on them directly. For
     * example, a resign query launched with type CLOUD_ROB still ends as MONITOR_TAG. With neither
     * flag set and no type, the business default is used.
     */
    void restoreQuery(Bundle savedInstance) {
        Monitor monitor = (Monitor) savedInstance.getSerializable("Monitor");
        TrainQuery trainQuery = null;
        if (monitor != null) {
            trainQuery = monitor.getTq();
        }

        currentType = savedInstance.getString("type");
        if (trainQuery != null) {
            resign = trainQuery.isResign();
            student = trainQuery.isStudent();
        }
        // Resign and student queries only support the monitor page
        if (resign || student) {
            currentType = MONITOR_TAG;
        } else if (TextUtils.isEmpty(currentType)) {
            currentType = BusinessUtil.getMonitorBookType();
        }

    }

    /**
     * Any other value, such as an unknown type from the business default, falls back to the
     * monitor page.
     */
    void showPage(String type) {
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
        // Both fragments are looked up by tag, so repeated switches reuse the instances already in
        // the frame.
        MonitorInputFragment monitorFragment = (MonitorInputFragment) getSupportFragmentManager().findFragmentByTag(MONITOR_TAG);
        CloudRobInputFragment cloudRobInputFragment = (CloudRobInputFragment) getSupportFragmentManager().findFragmentByTag(CLOUD_ROB_TAG);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (monitorFragment == null) {
            monitorFragment = new MonitorInputFragment();
            // A new monitor page normally gets the launch extras. When it is opened from the cloud
            // rob page, it gets only the Monitor built from that page's input, so entered data
            // carries over.
            Bundle bundle = getIntent().getExtras();
            if (CLOUD_ROB_TAG.equals(currentType)) {
                bundle = new Bundle();
                if (cloudRobInputFragment != null) {
                    bundle.putSerializable("Monitor", cloudRobInputFragment.buildMonitor());
                }
            }
            monitorFragment.setArguments(bundle);
            transaction.add(R.id.frame_layout, monitorFragment, MONITOR_TAG);
        } else {
            transaction.show(monitorFragment);
            // currentType still names the page being left; it is reassigned only after these
            // checks.
            if (CLOUD_ROB_TAG.equals(currentType)) {
                if (cloudRobInputFragment != null) {
                    monitorFragment.setMonitor(cloudRobInputFragment.buildMonitor());
                }
            }
        }

        if (cloudRobInputFragment != null) {
            transaction.hide(cloudRobInputFragment);
        }

        currentType = MONITOR_TAG;

        // The transaction runs at once, so onActivityResult can hand passengers to the page
        // straight after this returns. It also does not throw if state was already saved.
        transaction.commitNowAllowingStateLoss();
    }

    void showCloudRobFragment() {
        MonitorInputFragment monitorFragment = (MonitorInputFragment) getSupportFragmentManager().findFragmentByTag(MONITOR_TAG);
        CloudRobInputFragment cloudRobInputFragment = (CloudRobInputFragment) getSupportFragmentManager().findFragmentByTag(CLOUD_ROB_TAG);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (cloudRobInputFragment == null) {
            cloudRobInputFragment = new CloudRobInputFragment();
            Bundle bundle = getIntent().getExtras();
            if (MONITOR_TAG.equals(currentType)) {
                bundle = new Bundle();
                if (cloudRobInputFragment != null) {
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
        // Stores the visible page, which onCreate reads back with MONITOR_TAG as the default.
        outState.putString("type", currentType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentType = savedInstanceState.getString("type");
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669602";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669601";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // passenger selection result
                case 4100:
                    // ZL passengers go to the monitor page and DG passengers to the cloud rob
                    // page; other values are ignored. The page is shown first so its fragment is
                    // attached before the list is handed over.
                    String passengerType = data.getStringExtra("type");

                    switch (passengerType) {
                        case "ZL":
                            List<Passenger> items45 = (List<Passenger>) data.getSerializableExtra("result");
                            showMonitorFragment();
                            sendMonitorPassengers(items45);
                            addUmentEventWatch("ke_zl");
                            break;
                        case "DG":
                            List<PassengerModel> items43 = (List<PassengerModel>) data.getSerializableExtra("result");
                            showCloudRobFragment();
                            sendCloudRobPassengers(items43);
                            addUmentEventWatch("jke_dg");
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
        // A missing or hidden fragment, or one without BackHandler, receives nothing.
        if (fragment != null && fragment.isVisible() && fragment instanceof BackHandler) {
            ((BackHandler) fragment).onBack();
        }
    }

    void sendMonitorPassengers(List<Passenger> items) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MONITOR");
        if (fragment instanceof PassengerReceiver) {
            ((PassengerReceiver) fragment).setPassengers(items);
        }
    }

    void sendCloudRobPassengers(List<PassengerModel> items) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CLOUD_ROB");
        if (fragment instanceof PassengerReceiver) {
            ((PassengerReceiver) fragment).setPassengers(items);
        }
    }
}
