package com.zt.base.utils.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class URIUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the most recent started Intent, so each call consumes it; null means openURI started
     * nothing.
     */
    private Intent next() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appPathsStartTheirScreenWithTypedExtras() {
        URIUtil.openURI(activity, "/app12308/main?position=3&utmSource=push&fromHome=true");
        Intent intent = next();
        assertEquals("com.weltarex.bus.main.KY12308MainActivity", intent.getComponent().getClassName());
        // Query values arrive typed: the number as int, true as boolean, other text as string; the
        // path itself is kept as the Intent data.
        assertEquals(3, intent.getIntExtra("position", 0));
        assertEquals("push", intent.getStringExtra("utmSource"));
        assertEquals(true, intent.getBooleanExtra("fromHome", false));
        assertEquals("/app12308/main", intent.getData().getPath());
    }

    @Test
    public void oldPathsAreMappedAndClassAddressesCarryTheirScript() {
        URIUtil.openURI(activity, "/home/hotel");
        Intent intent = next();
        assertEquals("com.weltarex.bus.main.KY12308MainActivity", intent.getComponent().getClassName());
        // The older hotel path lands on the same main screen, with position 2.
        assertEquals(2, intent.getIntExtra("position", 0));

        // Everything after the question mark, JSON included, is passed whole as scriptData instead
        // of being split into query pairs.
        URIUtil.openURI(activity, "class://com.zt.train.activity.JsonViewActivity?{\"config\":\"travelSerVicePage\"}");
        intent = next();
        assertEquals("com.zt.train.activity.JsonViewActivity", intent.getComponent().getClassName());
        assertEquals("{\"config\":\"travelSerVicePage\"}", intent.getStringExtra("scriptData"));
    }

    @Test
    public void handlersComeFirstAndUnknownPathsOpenNothing() {
        URIUtil.addExtendUrlHandler(new URIUtil.ExtendUrlHandler() {
            @Override
            public boolean handleUrl(android.content.Context context, String url, String title) {
                return url.startsWith("/handled");
            }
        });
        URIUtil.openURI(activity, "/handled/page");
        // A handler returning true stops openURI before any Activity starts.
        assertNull(next());
        // An unknown path makes openURI return false and start nothing.
        assertFalse(URIUtil.openURI(activity, "/no/such/page", null));
        assertNull(next());
    }
}
