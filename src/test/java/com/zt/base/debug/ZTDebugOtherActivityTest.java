/*
 * Drives the debug tools screen from the debug entrance and checks its toggles and links. It also
 * checks the client proxy setter, which writes JVM-wide system properties. A static config flag
 * and the proxy are process-wide state, so every test resets both afterwards to keep later tests
 * unaffected.
 */
package com.zt.base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zt.base.R;
import com.zt.base.config.ZTConfig;
import com.zt.base.debug.widget.DebugSwitchWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other debug tools, opened from the debug entrance. */
@RunWith(RobolectricTestRunner.class)
public class ZTDebugOtherActivityTest {

    /**
     * Runs after each test because the show-event flag and the proxy properties would otherwise
     * leak into other tests in the same JVM.
     */
    @After
    public void tearDown() {
        ZTConfig.showUmengEvent = false;
        ClientProxyClickListener.INSTANCE.setProxy("");
    }

    @Test
    public void theEntranceOpensTheToolsWhoseSwitchesAndPagesWork() {
        Activity entrance = Robolectric.buildActivity(DebugSettingActivity.class).setup().get();
        // Clicking the other-tools row only records a started intent; the test then builds the
        // tools activity from that same intent.
        entrance.findViewById(R.id.debug_setting_other).performClick();
        Intent opened = shadowOf(entrance).getNextStartedActivity();
        assertEquals(ZTDebugOtherActivity.class.getName(), opened.getComponent().getClassName());

        Activity tools = Robolectric.buildActivity(ZTDebugOtherActivity.class, opened).setup().get();
        ((DebugSwitchWrapper) tools.findViewById(R.id.debugShowEvent)).setDebugChecked(true);
        assertTrue(ZTConfig.showUmengEvent);

        tools.findViewById(R.id.qigsawTest).performClick();
        assertEquals(QigsawHotfixTestActivity.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProxyIsSetFromHostAndPortAndClearedByAnythingElse() {
        // A host:port value is split at the colon and written to both the http and https proxy
        // properties.
        ClientProxyClickListener.INSTANCE.setProxy("proxy.test:8888");
        assertEquals("proxy.test", System.getProperty("https.proxyHost"));
        assertEquals("8888", System.getProperty("http.proxyPort"));
        // A value without a port is taken as invalid and clears the proxy properties instead of
        // setting a host.
        ClientProxyClickListener.INSTANCE.setProxy("proxy.test");
        assertNull(System.getProperty("http.proxyHost"));
    }
}
