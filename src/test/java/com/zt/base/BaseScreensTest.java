/*
 * Tests the AppManager activity stack and how ZTBaseActivity reads script parameters from an
 * intent. The three activities are built fresh for each test instance, but the manager is a shared
 * singleton. tearDown therefore removes all three so no test leaves entries behind for the next
 * one.
 */
package com.zt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Distinct subclasses let finishing by class pick out a single screen. Finishing
     * ListScreen.class, for example, must leave home untouched.
     */
    public static class ListScreen extends Activity {
    }

    public static class DetailScreen extends Activity {
    }

    /**
     * This is a process-wide singleton, so entries added here outlive the test unless tearDown
     * removes them.
     */
    private final AppManager manager = AppManager.getAppManager();
    private final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    private final Activity list = Robolectric.buildActivity(ListScreen.class).setup().get();
    private final Activity detail = Robolectric.buildActivity(DetailScreen.class).setup().get();

    @After
    public void tearDown() {
        manager.removeActivity(home);
        manager.removeActivity(list);
        manager.removeActivity(detail);
    }

    @Test
    public void closingTheScreensAboveOneLeavesItInFront() {
        manager.addActivity(home);
        manager.addActivity(list);
        manager.addActivity(detail);

        // List and detail are also subclasses of Activity. Even so, the expectation is that home,
        // the screen whose class is exactly Activity, stays current, and both screens added after
        // it finish.
        manager.finishActivityAfter(Activity.class);

        assertSame(home, manager.currentActivity());
        assertTrue(list.isFinishing());
        assertTrue(detail.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void closingAScreenClassShowsTheOneBelow() {
        manager.addActivity(home);
        manager.addActivity(list);

        // Only list is of this class. Finishing it must make home, added just before it, the
        // current screen again.
        manager.finishActivity(ListScreen.class);

        assertSame(home, manager.currentActivity());
        assertTrue(list.isFinishing());
    }

    @Test
    public void scriptParametersComeFromTheExtraOrTheAddress() {
        // The JSON can arrive as a string extra named scriptData.
        JSONObject fromExtra = ZTBaseActivity.readScriptData(
                new Intent().putExtra("scriptData", "{\"orderNumber\":\"A1\"}"));
        assertEquals("A1", fromExtra.optString("orderNumber"));

        // Or it can arrive as a scriptData query parameter of the data URI. Uri.encode keeps the
        // braces and quotes intact inside the query.
        JSONObject fromUri = ZTBaseActivity.readScriptData(new Intent().setData(
                Uri.parse("app://x/flight?scriptData=" + Uri.encode("{\"from\":\"BJS\"}"))));
        assertEquals("BJS", fromUri.optString("from"));

        // Text that is not valid JSON must yield null rather than an empty object.
        assertNull(ZTBaseActivity.readScriptData(new Intent().putExtra("scriptData", "not json")));
    }
}
