/*
 * Hosts the order detail fragment for one order number taken from the intent extras. onCreate
 * reads the extras and then wires the fragment with a new order-state presenter and a pay
 * presenter, both bound to the same order number, and the back key is forwarded to the fragment.
 */
package global.zt.flight.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.zt.base.ZTBaseActivity;
import com.zt.base.interfaces.OnBackPress;
import com.zt.base.mvp.presenter.PayPresenter;
import com.zt.flight.R;

import global.zt.flight.order.presenter.GlobalOrderPayState;
import global.zt.flight.fragment.GlobalFlightOrderDetailFragment;

/**
 * Flight Order Detail Activity, only contains a fragment: GlobalFlightOrderDetailFragment
 *
 */
public class GlobalFlightOrderDetailActivity extends ZTBaseActivity {

    private String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame_layout);

        readArguments(getIntent().getExtras());

        setupFragment(orderNumber);
    }

    protected void readArguments(Bundle extras) {
        // The extras must be non-null here; the order number is read before setupFragment uses it.
        orderNumber = extras.getString("orderNumber");
    }

    /**
     * 将 GlobalFlightOrderDetailFragment 添加到对应的id下
     */
    void setupFragment(String orderNumber) {
        // A fragment restored by the fragment manager is reused and only added when absent, but
        // new presenters are created and attached on every onCreate, so a recreated activity
        // rebinds the restored fragment.
        GlobalFlightOrderDetailFragment fragment = (GlobalFlightOrderDetailFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment == null) {
            fragment = new GlobalFlightOrderDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
        }
        GlobalOrderPayState orderPresenter = new GlobalOrderPayState(orderNumber, fragment);
        PayPresenter payPresenter = new PayPresenter(this, "F", fragment);
        payPresenter.setPayOrderNo(orderNumber);

        fragment.attachPresenter(orderPresenter);
        fragment.attachPayPresenter(payPresenter);
    }

    @Override
    public boolean onKeyBack(int key, KeyEvent keyEvent) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The back key goes to the fragment when it implements OnBackPress; true is returned
        // either way, so the activity does not close here by itself.
        if (fragment instanceof OnBackPress) {
            ((OnBackPress) fragment).onBackPressed();
        }
        return true;
    }

}
