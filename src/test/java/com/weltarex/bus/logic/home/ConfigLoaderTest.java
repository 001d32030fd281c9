/*
 * Checks ConfigLoader.loadRecommendsInto against a seeded BackendServer. Given a wrapper, a null
 * second argument and a city with its coordinates, it adds a container as the wrapper's first
 * child right away. It then fills that container asynchronously with one TextView per recommended
 * line, in sales order. Tapping a line starts a page whose CRN URL opens the bus list for that
 * city pair.
 */
package com.weltarex.bus.logic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.view.mainpage.RecommendsView;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.util.CRNUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeRecommendsTheMostSoldLinesFromTheLocatedCityAndOpensTheirBusList() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout wrapper = new LinearLayout(screen);

        ConfigLoader.loadRecommendsInto(wrapper, null, new RecommendsView.RecommendParams("上海", "121.47", "31.23"));

        // The container is read straight after the call, so it must be added synchronously; only
        // its rows arrive later.
        ViewGroup lines = (ViewGroup) wrapper.getChildAt(0);
        // Polls up to 300 times at 10 ms, about 3 seconds, idling the main looper so the rows
        // posted there get added.
        for (int i = 0; i < 300 && lines.getChildCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, lines.getChildCount());
        TextView best = (TextView) lines.getChildAt(0);
        // Row 0 is the best-selling line and row 2 the third. Only prefixes are compared, so any
        // text appended after the route does not matter.
        assertTrue(best.getText().toString().startsWith("上海 → 苏州"));
        assertTrue(((TextView) lines.getChildAt(2)).getText().toString().startsWith("上海 → 南京"));

        best.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // The started intent carries the page address in CRNUtil.EXTRA_URL, with
        // initialPage=SelfBusList and both city names as query parameters.
        assertTrue(page.getStringExtra(CRNUtil.EXTRA_URL).contains("initialPage=SelfBusList&fromCity=上海&toCity=苏州"));
    }
}
