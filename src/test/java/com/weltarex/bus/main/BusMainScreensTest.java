/*
 * Runs MainActivity and the about screen against a seeded BackendServer. It keeps the Store so
 * tests can rewrite the release table before the activity starts. The tests cover tab and pager
 * syncing, the navigator helpers and their extras, and the optional versus forced upgrade dialog.
 * They also cover the about-us page served from the same host and the customer-service details
 * loaded into the about screen. Teardown also clears the base-URL property and the signed-in user,
 * so no state leaks into other test classes.
 */
package com.weltarex.bus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.activity.CtripLoginCodeActivity;
import com.weltarex.bus.navigation.BusNavigator;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.WebDataModel;
import com.zt.train.helper.TrainNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusMainScreensTest {

    private BackendServer server;
    private Store store;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        server = new BackendServer(store);
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
        CTLoginManager.getInstance().updateUserModel(null, false);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds, idling the main looper each round; on
        // timeout the assert fails with "timed out".
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void release(int versionCode, int forceBelow) {
        // Removes every existing release row first, so the one added below is the only release the
        // server can answer with.
        store.remove("busAppReleases", row -> true);
        JSONObject release = new JSONObject();
        release.put("versionCode", versionCode);
        release.put("version", "9.9.9");
        release.put("url", "https://download.example/bus.apk");
        release.put("forceBelow", forceBelow);
        store.add("busAppReleases", release);
    }

    @Test
    public void tabBarSwitchesPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);

        // Tab and pager stay in step both ways: a tab click moves the pager, and moving the pager
        // selects the matching tab.
        main.tabBar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.tabBar.getChildAt(2).isSelected());
        pager.setCurrentItem(1);
        assertTrue(main.tabBar.getChildAt(1).isSelected());
    }

    @Test
    public void navigatorsStartTheirScreensWithTheirExtras() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainNavigator.openHome(host);
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(KY12308MainActivity.class.getName(), home.getComponent().getClassName());
        // openHome always asks for position 0 of the main screen; -1 is only the default that
        // exposes a missing extra.
        assertEquals(0, home.getIntExtra("position", -1));

        TrainNavigator.openWebView(host, new WebDataModel("福利", "https://activity.example/a"), 7);
        // openWebView starts for a result, passing request code 7 through together with the url
        // and title extras.
        ShadowActivity.IntentForResult web = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, web.requestCode);
        assertEquals("https://activity.example/a", web.intent.getStringExtra("url"));
        assertEquals("福利", web.intent.getStringExtra("title"));

        BusNavigator.openPassengerList(host);
        assertEquals("com.zt.train.activity.PassengerListActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeIsOptionalOrForcedAsTheServerSays() throws Exception {
        // versionCode 5 with forceBelow 0 gives the optional dialog: the cancel button is visible,
        // and the dialog closes after the download tap.
        release(5, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/bus.apk", download.getDataString());
        assertFalse(optional.isShowing());

        // Resetting the shadow clears the first dialog, so the next waitFor can only succeed on
        // the dialog from the second launch.
        ShadowAlertDialog.reset();
        // Raising forceBelow to 5 makes the update forced: the cancel button is gone, and the
        // dialog stays showing after the download tap.
        release(5, 5);
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(first).getNextStartedActivity().getAction());
        assertTrue(forced.isShowing());
    }

    @Test
    public void personalCentreAboutUsOpensTheServedPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabBar.getChildAt(2).performClick();
        // Lets the page switch to the personal centre settle before its About us row is tapped.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layAboutUs).performClick();
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        // The page URL comes from the API base URL with "/api" swapped for the page path, so it
        // points at the same local server. The server is then really fetched to check the page's
        // content.
        assertEquals(System.getProperty(ZTConfig.API_BASE_URL_PROPERTY).replace("/api", "/pages/about_us.html"), url);
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("关于我们"));
        }
    }

    @Test
    public void aboutScreenShowsTheCustomerService() throws Exception {
        KeYun12308AboutActivity about = Robolectric.buildActivity(KeYun12308AboutActivity.class).setup().get();
        TextView phone = about.findViewById(R.id.service_phone);
        // The phone number is filled in asynchronously from the server, so the test waits for
        // non-empty text before comparing.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("400-000-0000", phone.getText().toString());
        // The WeChat name is shown wrapped in literal double quotes.
        assertEquals("\"示例出行\"", ((TextView) about.findViewById(R.id.wechat_name)).getText().toString());
        // the app holds no call permission: the number opens in the dialer
        about.findViewById(R.id.service_phone_container).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
