/*
 * Checks the start-up chain through the Robolectric application, which the tests expect to be
 * BusApplication. The first test idles the main looper so posted start-up tasks run, then checks
 * their effects. Those effects are the config scheme, the bus job object, the stored device token
 * and the app-scheme URI handler. The other tests follow the guide pager into MainActivity, return
 * to its bus tab through BusObjectHelp, and route bus jobs to screens with the right extras.
 */
package com.weltarex.bus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.zt.base.Bus;
import com.zt.base.BusObjectHelp;
import com.zt.base.config.Config;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.util.ZTUmengPushUtil;

import ctrip.android.service.clientinfo.ClientID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theApplicationRunsItsStartUpTasks() {
        // Start-up tasks may be posted to the main looper; idling runs them before their effects
        // are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(app instanceof BusApplication);
        // the settings task read app_config.json
        assertEquals("weltarex", Config.HOST_SCHEME);
        // a main-process task: the client id was made
        assertFalse("00000000000000000000".equals(ClientID.getClientID()));
        // The bus job registry must now hold MainBusObject, which the BusObjectHelp routes in the
        // last test depend on.
        assertTrue(Bus.getBusJob() instanceof MainBusObject);
        // push registration kept the device token where the booking screens read it
        assertFalse(ZTSharePrefs.getInstance().getString(ZTUmengPushUtil.KEY_DEVICE_TOKEN, "").isEmpty());
        // the URL task added the handler of the app's own scheme
        assertTrue(URIUtil.openURI(app, "weltarex://app12308/main?position=2", null));
        // The URI was opened from the application context, so the started intent is read from the
        // application's shadow.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.weltarex.bus.main.KY12308MainActivity", main.getComponent().getClassName());
        // The position query parameter of the URI, 2, arrives as the "position" int extra.
        assertEquals(2, main.getIntExtra("position", -1));
    }

    @Test
    public void theGuideShowsItsPagesAndEnterOpensTheMainScreen() {
        SplashViewPagerActivity activity = Robolectric.buildActivity(SplashViewPagerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3, false);
        // setCurrentItem without smooth scrolling, plus an idle, lets the pager lay out the last
        // page and its neighbours.
        ShadowLooper.idleMainLooper();
        // only the last page offers the enter button
        ViewGroup launch = null;
        // The pager keeps several page views alive. Asserting that launch is still null before
        // each assignment fails the test if more than one page shows the button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup candidate = pager.getChildAt(i).findViewById(R.id.id_btn_launch);
            if (candidate.getVisibility() == View.VISIBLE) {
                assertEquals(null, launch);
                launch = candidate;
            }
        }
        ((Button) launch.getChildAt(0)).performClick();

        // Entering sets a stored flag that the guide has been seen.
        assertTrue(SharedPreferencesHelper.getBoolean("bus_is_explained_spalsh", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the main screen it opens: bus query, orders, personal centre
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void busHomeReturnsToTheMainScreenOnItsBusTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Moving to tab 2 first makes the return to position 0 observable.
        main.tabBar.getChildAt(2).performClick();

        BusObjectHelp.SwitchBusHomeActivity(main);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // newIntent delivers the home intent to the running activity rather than a new one, and
        // the existing pager resets to the bus tab.
        controller.newIntent(home);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void busJobsOpenTheScreensOfTheirExtras() {
        BusObjectHelp.SwitchFlightHomeActivity(app);
        Intent flightHome = shadowOf(app).getNextStartedActivity();
        assertEquals("com.weltarex.bus.main.KY12308MainActivity", flightHome.getComponent().getClassName());
        // The flight home route opens the same main screen at position 3.
        assertEquals(3, flightHome.getIntExtra("position", -1));

        BusObjectHelp.switchTranferDetailActivity(app, "T100", null);
        Intent transfer = shadowOf(app).getNextStartedActivity();
        assertEquals(MainBusObject.TRANSFER_DETAIL, transfer.getComponent().getClassName());
        assertEquals("T100", transfer.getStringExtra("transferSerialId"));

        ctrip.android.bus.Bus.callData(app, "mainbushost/showFlightHome");
        // A string route through ctrip.android.bus.Bus reaches the same flight-home job and again
        // asks for position 3.
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("position", -1));
    }
}
