/*
 * Tests two order lists. T6OrderListFragment loads the account's orders from the test backend,
 * shows the route and passengers on each row, and opens the order detail on a tap.
 * TBOrderListFragment shows a not-signed-in panel until a T6 user is stored in the preferences.
 * The @After removes that stored user and notifies, so the user does not reach the next test.
 */
package com.zt.train.fragment;

import static com.zt.train.fragment.MonitorInputFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.train6.Order;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentsTest extends TrainScreenTest {

    @After
    public void forgetTheT6User() {
        ZTSharePrefs.getInstance().remove(UserUtil.KEY_T6_USER);
        // Notifies after the removal so that the user info reflects the removed key, just as the
        // second test notifies after storing a user.
        UserUtil.getUserInfo().notifyUserChanged();
    }

    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void accountOrdersLoadFromTheServerAndOpenTheirDetail() throws Exception {
        T6OrderListFragment fragment = new T6OrderListFragment();
        FragmentActivity activity = show(fragment);
        ListView list = fragment.getView().findViewById(R.id.refresh_list_view);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; the
        // order rows come from the wrapped adapter, where position 0 is the first order.
        ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> orders.getCount() > 0);
        View row = orders.getView(0, null, list);
        assertEquals("北京南 - 南京南", text(row, R.id.txtOrderRoute));
        assertEquals("张伟", text(row, R.id.txtOrderPassengers));

        // Tapping the row starts the detail screen for a result, with the tapped Order passed as
        // the Order extra; E100001 is its sequence number.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.zt.train.activity.OrderDetailV1Activity", detail.getComponent().getClassName());
        assertEquals("E100001", ((Order) detail.getSerializableExtra("Order")).getSequence_no());
    }

    @Test
    public void bookedOrdersAskToSignInUntilAnAccountIsSignedIn() {
        TBOrderListFragment signedOut = new TBOrderListFragment();
        show(signedOut);
        assertEquals(View.VISIBLE, signedOut.getView().findViewById(R.id.layNoLogin).getVisibility());
        assertEquals("12306账号未登录", text(signedOut.getView(), R.id.t6_account_des));

        // Stores a T6 user as JSON under the key and notifies, so that a fragment created
        // afterwards sees the stored login as signed in.
        ZTSharePrefs.getInstance().putString(UserUtil.KEY_T6_USER, "{\"login\":\"zhangwei\"}");
        UserUtil.getUserInfo().notifyUserChanged();
        TBOrderListFragment signedIn = new TBOrderListFragment();
        show(signedIn);
        assertEquals(View.GONE, signedIn.getView().findViewById(R.id.layNoLogin).getVisibility());
        assertEquals("zhangwei已登录", text(signedIn.getView(), R.id.t6_account_des));
    }
}
