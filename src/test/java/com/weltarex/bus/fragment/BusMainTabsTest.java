/*
 * Runs the bus main-screen fragments inside a bare FragmentActivity against a seeded
 * BackendServer. Setup and teardown match the other server-backed tests: start on a free port, set
 * the base-URL property, and reset the login manager afterwards. The query test feeds a date
 * result and two city names, then waits for the line list to fill from the server. The order-list
 * test first checks the sign-in prompt and the login screen it opens, then fakes a returning login
 * and waits for the orders. The personal centre is checked only in its signed-out state.
 */
package com.weltarex.bus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weltarex.bus.main.R;
import com.weltarex.bus.main.fragment.PersonalCenterFragment;
import com.zt.base.activity.CtripLoginCodeActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** The tabs of the bus app's main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusMainTabsTest {

    private BackendServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
    }

    private View show(Fragment fragment) {
        // commitNow runs the transaction synchronously, so the returned view is already inflated.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 seconds, idling the main looper each time so network
     * results posted there are applied.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void queryListsTheDaysLinesBetweenTwoCities() throws Exception {
        BusQueryFragment fragment = new BusQueryFragment();
        Bundle args = new Bundle();
        args.putString("utmSource", "test");
        fragment.setArguments(args);
        View view = show(fragment);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Delivers tomorrow's date as if the date picker had returned it: REQUEST_DATE_PICK with
        // RESULT_OK and a Date under "currentDate".
        fragment.onActivityResult(BaseActivityHelper.REQUEST_DATE_PICK, Activity.RESULT_OK,
                new Intent().putExtra("currentDate", tomorrow.getTime()));
        ((EditText) view.findViewById(R.id.busFromCity)).setText("北京");
        ((EditText) view.findViewById(R.id.busToCity)).setText("天津通莎客运站");
        view.findViewById(R.id.busSearch).performClick();

        LinearLayout lines = view.findViewById(R.id.busLineList);
        await(() -> lines.getChildCount() > 0);
        // The seeded store has three lines for this pair on that day. Row 0's departure-arrival
        // time and row 1's station pair pin down the order.
        assertEquals(3, lines.getChildCount());
        assertEquals("07:30 - 09:40", ((TextView) lines.getChildAt(0).findViewById(R.id.busLineTime)).getText().toString());
        assertEquals("北京赵公口长途客运站 → 天津通莎客运站",
                ((TextView) lines.getChildAt(1).findViewById(R.id.busLineStations)).getText().toString());
    }

    @Test
    public void orderListAsksToSignInThenShowsTheUsersOrders() throws Exception {
        BusOrderListFragment fragment = new BusOrderListFragment();
        fragment.setArguments(new Bundle());
        View view = show(fragment);
        assertEquals(View.VISIBLE, view.findViewById(R.id.busOrderLogin).getVisibility());
        view.findViewById(R.id.busOrderLoginBtn).performClick();
        // The sign-in button starts the login screen for a result, so it shows up in the
        // for-result queue rather than the plain started-activity queue.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CtripLoginCodeActivity.class.getName(), started.getComponent().getClassName());

        LoginUserInfoViewModel user = new LoginUserInfoViewModel();
        user.userID = "U1001";
        CTLoginManager.getInstance().updateUserModel(user, false);
        // Sets a signed-in user first, then sends the login request code back with RESULT_OK,
        // which is what makes the fragment load the orders.
        fragment.onActivityResult(BusOrderListFragment.REQUEST_LOGIN, Activity.RESULT_OK, new Intent());

        LinearLayout orders = view.findViewById(R.id.busOrderList);
        await(() -> orders.getChildCount() > 0);
        // Once orders arrive the login prompt is hidden; the seeded user U1001 has two orders,
        // newest route first.
        assertEquals(View.GONE, view.findViewById(R.id.busOrderLogin).getVisibility());
        assertEquals(2, orders.getChildCount());
        assertEquals("上海 → 苏州", ((TextView) orders.getChildAt(0).findViewById(R.id.busOrderRoute)).getText().toString());
    }

    @Test
    public void personalCenterShowsTheSignedOutAccount() {
        View view = show(new PersonalCenterFragment());
        assertEquals("我的账号(登录或注册)", ((TextView) view.findViewById(R.id.txtUserAccount)).getText().toString());
        // While signed out, tapping My Coupons starts the login screen rather than the coupon
        // list.
        view.findViewById(R.id.layMyCoupon).performClick();
        assertEquals(CtripLoginCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
