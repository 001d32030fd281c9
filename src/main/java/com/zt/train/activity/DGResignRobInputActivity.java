/*
 * Hosts the DGResignRobInputFragment in a single frame layout and hands it the intent extras as
 * arguments. It also routes the back key to that fragment.
 */
package com.zt.train.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.zt.base.ZTBaseActivity;
import com.zt.train.R;
import com.zt.train.fragment.DGResignRobInputFragment;
import com.zt.train.fragment.MergeT6PassengerRobInputFragment;

public class DGResignRobInputActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initFragment();
        addUmentEventWatch("dggqq_ow");
    }

    protected void initFragment(){
        MergeT6PassengerRobInputFragment fragment = (MergeT6PassengerRobInputFragment)getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // A fragment already in the frame, as after the activity is recreated, is kept. A new one
        // is created and added only when none exists, so two are never stacked.
        if(fragment == null){
            fragment = new DGResignRobInputFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout,fragment).commit();
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // This always returns true, so back never closes this activity directly; closing is left
        // to the fragment.
        dispatchBackToFragment();
        return true;
    }

    void dispatchBackToFragment(){
        Fragment fragment =getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The fragment gets onBack only if it is visible and implements MonitorFragmentHost.
        // Otherwise the key is consumed with no effect.
        if(fragment != null && fragment.isVisible() && fragment instanceof MonitorInputActivityV3.MonitorFragmentHost){
            ((MonitorInputActivityV3.MonitorFragmentHost)fragment).onBack();
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320671023";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320671024";
    }
}
