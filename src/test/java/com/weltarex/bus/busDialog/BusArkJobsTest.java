/*
 * Tests bus popups, the older bus and car request helpers and the car pickers against a seeded
 * BackendServer. Each test starts the server on a free port and points the ZTConfig base-URL
 * system property at it. It also builds a bare FragmentActivity to host dialogs. After each test,
 * tearDown signs the shared login manager out and stops the server. Tests that make network calls
 * poll with await, which also runs main-looper tasks so posted callbacks can land. signIn gives
 * the client session and the server's stored user the same token, so requests made after it run as
 * that user.
 */
package com.weltarex.bus.busDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.weltarex.bus.R;
import com.weltarex.bus.api.BusServerHelper;
import com.weltarex.bus.api.respoonseModel.BusNoticeResponse;
import com.weltarex.bus.model.BusJiFenModel;
import com.weltarex.bus.model.BusNewHomeCouponModel;
import com.weltarex.bus.view.travel.SearchBottomMsgView;
import com.weltarex.car.api.CarZTRequestHelper;
import com.weltarex.car.model.ZTRedPackageBrief;
import com.weltarex.car.views.dialog.CarDatePickActivity;
import com.weltarex.car.views.dialog.CarDateTimePickActivity;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.bus.view.travel.YellowBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** The bus popups, the older bus and car request helpers and the car date and date-time pickers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusArkJobsTest {

    private BackendServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Store.seeded());
        // start(0) lets the system pick a free port and returns it; BackendServer.PATH is appended
        // so request paths resolve under the server's API root.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // CTLoginManager is a process-wide singleton, so clearing the user keeps later tests
        // starting signed out.
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
    }

    /**
     * Polls up to 250 times at 20 ms, roughly 5 seconds. Each round idles the main looper so
     * results posted there get delivered. The final assert turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private void signIn() {
        // The seeded row for U1001 gets the same token the client session carries below, so both
        // sides agree on T1001.
        server.getStore().first("users", u -> "U1001".equals(u.getString("userID"))).put("authentication", "T1001");
        LoginUserInfoViewModel user = new LoginUserInfoViewModel();
        user.userID = "U1001";
        user.authentication = "T1001";
        CTLoginManager.getInstance().updateUserModel(user, false);
    }

    private void show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // show() only schedules the fragment transaction; running it now makes getView() non-null
        // straight away.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void couponPopupReceivesTheOfferedCouponsForTheSignedInUser() throws Exception {
        signIn();
        BusNewHomeCouponModel offer = new BusNewHomeCouponModel();
        BusNewHomeCouponModel.Coupon coupon = new BusNewHomeCouponModel.Coupon();
        coupon.promotionKey = "BUS-NEW-10";
        coupon.price = 10;
        coupon.promotionTitle = "汽车票立减券";
        offer.indexCouponList.add(coupon);
        GetCouponDialogFragment dialog = GetCouponDialogFragment.newInstance(offer);
        show(dialog);
        // The coupon's integer price of 10 is shown as the text "10" in the money field.
        assertEquals("10", ((TextView) dialog.getView().findViewById(R.id.tv_get_coupon_money)).getText().toString());

        dialog.getView().findViewById(R.id.package_btn).performClick();
        // The dialog counts as done once it has no dialog or is detached. The store is checked
        // only after that, so the claim request has had time to write the received-coupon row.
        await(() -> dialog.getDialog() == null || !dialog.isAdded());
        assertNotNull(server.getStore().first("busHomeReceivedCoupons", c -> "BUS-NEW-10".equals(c.getString("promotionKey"))));
    }

    @Test
    public void redPacketAndAccelerationPopupsShowTheirTextAndClose() {
        BusJiFenModel points = new BusJiFenModel();
        points.detailDesc = "获得10积分";
        RedPacketDialogFragment redPacket = RedPacketDialogFragment.newInstance(points);
        show(redPacket);
        assertEquals("获得10积分", ((TextView) redPacket.getView().findViewById(R.id.package_tv)).getText().toString());
        redPacket.getView().findViewById(R.id.package_btn).performClick();
        // The button's dismissal is itself a pending transaction; executing it lets isAdded()
        // report the removal.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(!redPacket.isAdded());

        BusAccelerationDialog acceleration = BusAccelerationDialog.newInstance();
        show(acceleration);
        // A dialog that is not cancelable ignores back and outside taps, so its close button is
        // the only way out, as exercised next.
        assertTrue(!acceleration.isCancelable());
        acceleration.getView().findViewById(R.id.bus_acceleration_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(!acceleration.isAdded());
    }

    @Test
    public void busServerHelperFetchesTheFirstNoticeByPriority() throws Exception {
        AtomicReference<Serializable> result = new AtomicReference<>();
        // The helper delivers its response as a Serializable through the method reference, on the
        // main looper that await pumps.
        new BusServerHelper().fetchNotice("test", "bus", result::set);
        await(() -> result.get() != null);
        BusNoticeResponse notice = (BusNoticeResponse) result.get();
        // The title expected is the notice that the seeded store ranks first by priority.
        assertEquals("春运期间部分线路加开班次，请提前购票", notice.getData().getTitle());
    }

    @Test
    public void carRedPacketBriefIsWhatIsLeftOfTheUsersValidPacket() throws Exception {
        AtomicReference<Serializable> result = new AtomicReference<>();
        AtomicReference<Boolean> failed = new AtomicReference<>(false);
        CarZTRequestHelper.Callback callback = new CarZTRequestHelper.Callback() {
            @Override
            public void onSuccess(Serializable response) {
                result.set(response);
            }

            @Override
            public void onFailed() {
                failed.set(true);
            }
        };
        new CarZTRequestHelper().getRedPackageBrief(callback);
        // Before any sign-in, the brief request must end in onFailed with no success payload; the
        // same callback is reused for the signed-in call.
        await(failed::get);
        assertNull(result.get());

        signIn();
        new CarZTRequestHelper().getRedPackageBrief(callback);
        await(() -> result.get() != null);
        // Once signed in, the seeded user's valid red packet yields a remaining amount of 20.
        assertEquals(20, ((ZTRedPackageBrief) result.get()).getData().getRemainAmount());
    }

    @Test
    public void carDateTimePickerClosesOnConfirm() {
        CarDateTimePickActivity picker = Robolectric.buildActivity(CarDateTimePickActivity.class).setup().get();
        // Confirming with the default selection is enough to finish the picker.
        picker.findViewById(com.zt.ztcar.R.id.btn_car_date_picker_sure).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void carDatePickerReturnsTheDateItWasOpenedWith() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        // Both sides are compared only as yyyy-MM-dd strings, so the time of day in the returned
        // Date does not matter.
        String date = DateUtil.DateToStr(day.getTime(), "yyyy-MM-dd");
        Intent intent = new Intent().putExtra("selectedDate", date).putExtra("type", 1);
        CarDatePickActivity picker = Robolectric.buildActivity(CarDatePickActivity.class, intent).setup().get();
        picker.findViewById(com.zt.ztcar.R.id.sure_btn).performClick();
        // The picker's result intent carries the chosen day as a Date under "currentDate".
        Date picked = (Date) shadowOf(picker).getResultIntent().getSerializableExtra("currentDate");
        assertEquals(date, DateUtil.DateToStr(picked, "yyyy-MM-dd"));
    }

    @Test
    public void bottomCouponTapBeforeAnyCouponModelFallsBack() throws Exception {
        // Config.clientType is static and shared by all tests, so it is saved here and restored in
        // finally whatever the outcome.
        Config.ClientType clientType = Config.clientType;
        Config.clientType = Config.ClientType.BUS_KEYUN;
        try {
            java.lang.reflect.Field lastClick = PubFun.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // Zeroes PubFun's private static lastClickTime, so a click time recorded earlier in
            // the same JVM cannot bear on the onClick below.
            lastClick.setLong(null, 0);
            List<String> taps = new ArrayList<>();
            SearchBottomMsgView bottom = new SearchBottomMsgView(activity);
            bottom.setCallback(() -> taps.add("fallback"));
            android.view.View couponArea = new android.view.View(activity);
            couponArea.setId(R.id.bus_home_hongbao_parent);
            // onClick dispatches on the view id, so a plain View with the coupon area's id stands
            // in for the real child. With no coupon model set, the callback is the expected path.
            bottom.onClick(couponArea);
            assertEquals(List.of("fallback"), taps);
        } finally {
            Config.clientType = clientType;
        }
    }

    @Test
    public void yellowBoxShowsItsTextAndReportsTapsByType() {
        List<String> taps = new ArrayList<>();
        YellowBox box = new YellowBox(activity);
        box.setCallback(new YellowBox.YellowBoxCallback() {
            public void onNotice() { taps.add("notice"); }
            public void onCoupon() { taps.add("coupon"); }
            public void onNewerProtect() { taps.add("newer"); }
            public void onClose() { taps.add("close"); }
        });
        // The type passed with the text decides which callback a tap on the whole box reports:
        // NEWER_PROTECT leads to onNewerProtect.
        box.setText(YellowBox.TYPE.NEWER_PROTECT, "黄票可用");
        assertEquals("黄票可用", ((TextView) box.findViewById(com.zt.main.R.id.home_zxty_tv_marquee)).getText().toString());
        box.performClick();
        // Tapping the delete wrapper reports onClose and also hides the box, as the last assert
        // shows.
        box.findViewById(com.zt.main.R.id.home_zxty_delete_marquee_wrapper).performClick();
        assertEquals(List.of("newer", "close"), taps);
        assertEquals(android.view.View.GONE, box.getVisibility());
    }
}
