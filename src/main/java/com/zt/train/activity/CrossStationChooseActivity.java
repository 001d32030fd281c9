/*
 * Hosts CrossStationChooseFragment under a fixed tag and hands it the station lists from the
 * intent, reordered so that the selected entries come first. The back key never closes the
 * activity directly. It is consumed and passed on only when the fragment is visible and implements
 * BackHandler.
 */
package com.zt.train.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.zt.base.ZTBaseActivity;
import com.zt.base.uc.UITitleBarView;
import com.zt.train.R;
import com.zt.train.fragment.CrossStationChooseFragment;

import java.util.ArrayList;

public class CrossStationChooseActivity extends ZTBaseActivity {

    private UITitleBarView titleBar;
    private View contentView;

    public static final String FRAGMENT_TAG = "CS_CHOOSE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initFragment();
    }


    private void initFragment() {
        Bundle args = getIntent().getExtras();
        // Both extras must be present. newInfos starts as the selected entries and gains each
        // unselected entry from the full list, while a selected entry found in the full list
        // replaces its copy at the same position. Example: selected [B] and all [A, B, C] give [B,
        // A, C], with B taken from the full list.
        ArrayList selectedCSInfos = (ArrayList) args.get("selectedCrossStationInfos");
        ArrayList allInfos = (ArrayList) args.get("allCrossStationInfos");
        ArrayList newInfos = new ArrayList<>();
        newInfos.addAll(selectedCSInfos);
        for (int i = 0; i < allInfos.size(); i++) {
            if (!selectedCSInfos.contains(allInfos.get(i))){
                newInfos.add(allInfos.get(i));
            }else {
                int index = newInfos.indexOf(allInfos.get(i));
                newInfos.remove(index);
                newInfos.add(index,allInfos.get(i));
            }
        }
        // Overwrites the full list in the bundle that the fragment ends up receiving.
        args.putSerializable("allCrossStationInfos",newInfos);
        CrossStationChooseFragment fragment = (CrossStationChooseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = new CrossStationChooseFragment();
            Bundle arguments = getIntent().getExtras();
            fragment.setArguments(arguments);
            ft.add(R.id.frame_layout, fragment, FRAGMENT_TAG);
        } else {
            ft.show(fragment);
        }
        // Applied in both branches, so the fragment ends up with the reordered bundle rather than
        // the extras set just above.
        fragment.setArguments(args);
        // Commits synchronously, so the fragment is attached by the time initFragment returns.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        handleBackPress();
        return true;
    }


    private void handleBackPress() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        notifyFragmentBack(fragment);
    }

    private void notifyFragmentBack(Fragment fragment) {
        if (fragment == null) return;
        // If the fragment is missing, hidden or not a BackHandler, the back press does nothing.
        if (fragment.isVisible() && fragment instanceof BackHandler) {
            ((BackHandler) fragment).handleBack();
        }
    }

    /**
     * Implemented by a fragment that handles the back key for this activity.
     */
    public interface BackHandler {

        /**
         * 处理点击返回键
         */
        void handleBack();
    }

}
