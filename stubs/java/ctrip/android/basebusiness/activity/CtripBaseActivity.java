// Stand-in for the platform's base activity: a FragmentActivity that the app's activities extend.
package ctrip.android.basebusiness.activity;

import androidx.fragment.app.FragmentActivity;

public class CtripBaseActivity extends FragmentActivity {

    /** Closes this screen. */
    public void finishCurrentActivity() {
        finish();
    }
}
