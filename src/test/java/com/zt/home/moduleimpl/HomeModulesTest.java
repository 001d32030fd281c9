/*
 * Drives home-page modules and trip cards under Robolectric, with a BackendServer built from
 * Store.seeded() and started for each test. setUp points the ZTConfig API base URL system property
 * at that server and hosts an empty LinearLayout in a FragmentActivity; modules attach their views
 * to it. tearDown clears the signed-in user and stops the server. Tests that wait on network
 * replies poll through await. The trip-card tests call setData directly and assert straight after
 * it.
 */
package com.zt.home.moduleimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.business.ServiceCallback;
import com.zt.base.config.ZTConfig;
import com.zt.base.home.module.ModuleManager;
import com.zt.base.home.module.ModuleRequest;
import com.zt.common.R;
import com.zt.common.home.ranklist.HomeRankListContainerView;
import com.zt.home.rn.HomeRNModulesFragment;
import com.zt.union.model.HomeTripRemindNew;
import com.zt.union.model.Order;
import com.zt.union.model.PassengerItem;
import com.zt.union.model.TripStatus;
import com.zt.union.newrecenttrip.RecentTripCView;
import com.zt.union.unpaid.model.UnpaidOrderResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;
import feature.home.service.api.UnpaidOrderApi;
import stubserver.BackendServer;
import stubserver.Store;

/** Home modules and cards against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    /**
     * Rebuilt in every setUp from the seeded store, so a test may change store records without
     * affecting the next test.
     */
    private BackendServer server;
    private FragmentActivity activity;
    /**
     * Parent that the modules attach to; its child count shows whether a module added its view or
     * took it away again.
     */
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Store.seeded());
        // start(0) asks for any free port and returns the one bound, so the URL written here is
        // the only record of where this test's server listens.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new LinearLayout(activity);
        // A generated id gives the container a unique id, so views and fragments placed inside it
        // can be addressed by id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // CTLoginManager is a singleton that outlives the test, so passing null here keeps a user
        // signed in by one test from leaking into the next.
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
    }

    /**
     * Polls up to 250 times with a 20 ms sleep each, about 5 seconds in all. Each round idles the
     * main looper so that callbacks posted from network threads run on the test thread. If the
     * condition still fails after the last round, the closing assertTrue fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void springGrabModuleShowsTheEntranceOnceAMonitorExists() throws Exception {
        HomeSpringGrabModule module = new HomeSpringGrabModule();
        module.attach("HomeSpringGrabModule", activity, activity, container);
        module.handleModuleRequest(new ModuleRequest(null, null, true));
        // The entrance only becomes visible once the server's reply has been applied, so the wait
        // needs one child that is also visible before its texts are read.
        await(() -> container.getChildCount() == 1 && container.getChildAt(0).getVisibility() == View.VISIBLE);
        View entrance = container.getChildAt(0);
        assertEquals("预约抢票", ((TextView) entrance.findViewById(R.id.tvReserve)).getText().toString());
        assertEquals("已有", ((TextView) entrance.findViewById(R.id.txtRevervePrefix)).getText().toString());
        // The count is read from the seeded store as the server returns it, not computed on the
        // client.
        assertEquals("12860", ((TextView) entrance.findViewById(R.id.tvHadReverve)).getText().toString());
        assertEquals("春运火车票开售提醒", ((TextView) entrance.findViewById(R.id.extTips)).getText().toString());
    }

    @Test
    public void rnModuleHostsTheHomeReactNativePage() {
        HomeRnDelegateModule module = new HomeRnDelegateModule();
        // The module is given the activity's fragment manager before it attaches, so the fragment
        // it places on page show goes into this activity.
        module.setFragmentManager(activity.getSupportFragmentManager());
        module.attach("HomeRnDelegateModule", activity, activity, container);
        module.onPageShow();
        // Runs transactions that were committed but are still pending, so the container can be
        // checked without waiting.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, container.getChildCount());
        // The fragment is looked up by the id of the view the module placed in the container,
        // which shows the fragment is hosted in that view.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(container.getChildAt(0).getId())
                instanceof HomeRNModulesFragment);
    }

    @Test
    public void unpaidOrdersAreTheSignedInUsersOrdersWaitingForPayment() throws Exception {
        // The server-side user record gets the same token that the client sends below, and one
        // seeded bus order is moved to the unpaid state. That order should be the only unpaid
        // order returned.
        server.getStore().first("users", u -> "U1001".equals(u.getString("userID"))).put("authentication", "T1001");
        server.getStore().first("bus_orders", o -> "BUS20240001".equals(o.getString("orderNumber"))).put("orderStateName", "待支付");
        LoginUserInfoViewModel user = new LoginUserInfoViewModel();
        user.userID = "U1001";
        user.authentication = "T1001";
        // Signing the user in on the client makes the unpaid-order request go out as U1001 with
        // token T1001.
        CTLoginManager.getInstance().updateUserModel(user, false);
        AtomicReference<UnpaidOrderResult> result = new AtomicReference<>();
        // Only onSuccess stores a value, so a failed request leaves result null and await fails
        // the test after its timeout.
        UnpaidOrderApi.requestUnpaidOrders(new ServiceCallback<UnpaidOrderResult>() {
            @Override
            public void onSuccess(UnpaidOrderResult data) {
                result.set(data);
            }
        });
        await(() -> result.get() != null);
        assertEquals(1, result.get().waitPayOrders.size());
        assertEquals("北京-天津", result.get().waitPayOrders.get(0).title);
        // The notice line is the order title and its state name joined by one space.
        assertEquals("北京-天津 待支付", result.get().noticeList.get(0));
    }

    @Test
    public void recentTripCardOpensThePackedTripOnTap() {
        Order order = new Order();
        order.tripStatusCode = TripStatus.TRIP_STATE_MUCH_BEFORE_DEPART.statusCode;
        order.departSite = "北京南";
        order.arriveSite = "南京南";
        PassengerItem passenger = new PassengerItem();
        passenger.name = "张三";
        order.passengerList = Collections.singletonList(passenger);
        HomeTripRemindNew remind = new HomeTripRemindNew();
        remind.order = order;
        RecentTripCView card = new RecentTripCView(activity);
        // setData renders at once with no server call, so this test asserts without await.
        card.setData(remind);

        View packed = card.findViewById(R.id.container_card_packup);
        View expanded = card.findViewById(R.id.container_card_expanded);
        assertEquals(View.VISIBLE, packed.getVisibility());
        // Departure and arrival stations are joined with a hyphen in the packed view.
        assertEquals("北京南-南京南", ((TextView) card.findViewById(R.id.tv_depart_arrive_name)).getText().toString());
        // A tap swaps the packed view for the expanded one. The expanded view lists one row per
        // passenger, here exactly one.
        packed.performClick();
        assertEquals(View.GONE, packed.getVisibility());
        assertEquals(View.VISIBLE, expanded.getVisibility());
        assertEquals(1, ((LinearLayout) card.findViewById(R.id.ll_passenger)).getChildCount());
        assertEquals(View.GONE, card.findViewById(R.id.view_service_card).getVisibility());
    }

    @Test
    public void recentTripCardShowsATripThatALaterRefreshBrings() {
        RecentTripCView card = new RecentTripCView(activity);
        // An empty remind with no order is set first, so the second setData has to show the ticket
        // card even though the first call left the card without a trip.
        card.setData(new HomeTripRemindNew());
        Order order = new Order();
        order.tripStatusCode = TripStatus.TRIP_STATE_MUCH_BEFORE_DEPART.statusCode;
        HomeTripRemindNew remind = new HomeTripRemindNew();
        remind.order = order;
        card.setData(remind);
        assertEquals(View.VISIBLE, card.findViewById(R.id.view_ticket_card).getVisibility());
    }

    @Test
    public void rankingsThatCannotBeLoadedStayOffThePage() throws Exception {
        HomeRankListModule module = new HomeRankListModule();
        module.attach("HomeRankListModule", activity, activity, container);
        // The module's viewer is read by reflection from ModuleManager's private mViewer field.
        Field viewer = ModuleManager.class.getDeclaredField("mViewer");
        viewer.setAccessible(true);
        HomeRankListContainerView view = (HomeRankListContainerView) viewer.get(module);
        // Before any request is made, the first child of the rank list view is shown.
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());

        module.onPageShow();
        // the request's method name is blank in the code, so the server refuses it
        await(() -> view.getChildAt(0).getVisibility() == View.GONE);
        // After the failed load, both the inner child and the rank list view are hidden, and the
        // module's view is taken out of the page container.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
