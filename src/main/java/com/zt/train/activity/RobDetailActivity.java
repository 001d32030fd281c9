/*
 * Hosts a single RobDetailFragment under a fixed tag, passing the intent extras as its arguments,
 * and sends the back key to that fragment instead of closing itself.
 */
package com.zt.train.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zt.base.ZTBaseActivity;
import com.zt.train.R;
import com.zt.train.fragment.RobDetailFragment;

public class RobDetailActivity extends ZTBaseActivity {

    public static final String FRAGMENT_TAG = "QP_DETAIL_ROB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        showDetailFragment();
    }

    private void showDetailFragment() {
        RobDetailFragment fragment = (RobDetailFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment already found under the tag, for example after recreation, is shown again
        // instead of being added a second time.
        if (fragment == null) {
            fragment = new RobDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.frame_layout, fragment, FRAGMENT_TAG);
        } else {
            transaction.show(fragment);
        }
        // Commits immediately and tolerates saved state, so the fragment exists as soon as
        // onCreate returns.
        transaction.commitNowAllowingStateLoss();
    }


    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        dispatchBack();
        // Always consumes the key, so leaving the page is up to the fragment's handleBack.
        return true;
    }

    private void dispatchBack() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        notifyFragmentBack(fragment);
    }

    private void notifyFragmentBack(Fragment fragment) {
        // Back reaches the fragment only when it is visible and implements DetailBackHandler;
        // otherwise the key press does nothing.
        if (fragment != null && fragment.isVisible()) {
            if (fragment instanceof DetailBackHandler) {
                ((DetailBackHandler) fragment).handleBack();
            }
        }
    }

    @Override
    protected String zxGeneratePageId() {
            return "10320669271";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669301";
    }

    /**
     * Implemented by the hosted fragment to decide what the back key does on this page.
     */
    public interface DetailBackHandler{
        void handleBack();
    }
}
