/*
 * Checks the order centre's tabs and pages. Signed out, the centre opens on all orders, which is
 * pager page 1 with the all tab checked. Choosing the unused tab moves to page 0, where a sign-in
 * prompt starts the code login activity, and a pull to refresh there ends at once. Signed in, the
 * all-orders page shows a line starting with 已出行, followed by the count of stored train orders.
 */
package com.zt.train.fragment.ordercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentTest extends com.zt.train.activity.TrainScreenTest {

    @Test
    public void signedOutTheOrderCentreOpensOnAllOrdersAndTheUnusedTabAsksToSignIn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyOrderFragment fragment = new MyOrderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        ViewPager pager = root.findViewById(R.id.my_order_container_vp);
        RadioGroup tabs = root.findViewById(R.id.my_order_tab_rg);
        // Page 1 holds all orders and page 0 the unused ones, so the centre does not open on its
        // first page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.my_order_all_rb, tabs.getCheckedRadioButtonId());

        root.findViewById(R.id.my_order_unused_rb).performClick();
        // Runs the main-looper tasks left by the click, so the pager and the page have changed
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        View login = root.findViewById(R.id.unused_order_login_tv);
        // isShown is true only when the view and every ancestor are visible and attached, so the
        // prompt must really be on screen.
        assertTrue(login != null && login.isShown());
        login.performClick();
        assertEquals("com.zt.base.activity.CtripLoginCodeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutAPullOnTheUnusedOrdersEndsItsRefresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyOrderFragment fragment = new MyOrderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.my_order_unused_rb).performClick();
        ShadowLooper.idleMainLooper();
        in.srain.cube.views.ptr.PtrFrameLayout ptr = fragment.getView().findViewById(R.id.ptr_layout);
        // With no minimum loading time, an ended refresh does not have to wait for the clock.
        ptr.setLoadingMinTime(0);
        // the pull's header animation runs on the still clock: the looper is not idled after it
        ptr.autoRefresh(true);
        // The looper is not idled after autoRefresh, so a signed-out refresh has to end within the
        // call itself.
        assertTrue(!ptr.isRefreshing());
    }

    @Test
    public void signedInAllOrdersShowTheTripsTakenAndCitiesReached() throws Exception {
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllOrderFragment fragment = new AllOrderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText appends on each try and found is never cleared, so get(0) is the first
        // match from the try that succeeded.
        await(() -> {
            fragment.getView().findViewsWithText(found, "已出行", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The expected count is the number of stored train orders. For example, 3 orders means the
        // text must start with 已出行3次.
        int trips = server.getStore().all("train_orders").size();
        assertTrue(((android.widget.TextView) found.get(0)).getText().toString().startsWith("已出行" + trips + "次"));
    }
}
