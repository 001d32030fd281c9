/*
 * Checks that screens the code starts are declared so that the package manager resolves them. Each
 * intent the app builds or sends must resolve to exactly the class it names. The pay link, sent as
 * a browsable view, must reach the QR code screen both directly and through the link-handling
 * entry screen. Pressing the bus tab's date field must open the date picker on today's date.
 */
package com.zt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CalendarView;

import com.weltarex.bus.main.MainActivity;
import com.zt.base.activity.DatePickActivity;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.utils.DateUtil;
import com.zt.flight.activity.FlightNativeActivity;
import com.zt.flight.helper.FlightNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ctrip.android.adlib.nativead.view.AdWebViewActivity;
import ctrip.android.devtools.webdav.activity.WebDAVServerActivity;
import ctrip.android.imkit.photofix.ChatPhotoSelectorActivity;
import ctrip.android.pay.qrcode.activity.QRCodeActivity;
import ctrip.business.schema.IntentUriHandlerActivity;

/** The screens that the code starts, and the pay link, resolve through the package manager. */
@RunWith(RobolectricTestRunner.class)
public class ManifestEntriesTest {

    /**
     * This link is used both as an implicit view intent and as the data of the link-handling
     * screen, so both paths test the same address.
     */
    private static final String PAY_LINK = "ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002&source=desktop";

    /**
     * With MATCH_DEFAULT_ONLY, an implicit intent resolves only to activities whose filter
     * includes CATEGORY_DEFAULT. The assert message names the intent that failed.
     */
    private static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no entry for " + intent, info);
        return info.activityInfo.name;
    }

    @Test
    public void startedScreensHaveTheirEntries() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        BaseActivityHelper.ShowInvoiceInputActivity(host, "张三", "北京", "长安街1号", null, "userAddress.json", 1);
        FlightNavigator.openAddressPicker(host, "张三", "北京", "长安街1号", null, "userAddress.json");
        // The two calls above each record one start-for-result on host. Taking the next one twice
        // collects both intents.
        started.add(shadowOf(host).getNextStartedActivityForResult().intent);
        started.add(shadowOf(host).getNextStartedActivityForResult().intent);
        // The CRN page intent is only built, not started, and is checked the same way.
        started.add(CRNUtil.pageIntent(host, "/rn_bus/_crn_config?CRNModuleName=Bus&initialPage=ZXTYHome", null));
        // These screens are opened from other code paths. Explicit intents to them check only that
        // each one is declared.
        for (Class<?> screen : new Class<?>[]{FlightNativeActivity.class, ChatPhotoSelectorActivity.class,
                AdWebViewActivity.class, IntentUriHandlerActivity.class, WebDAVServerActivity.class}) {
            started.add(new Intent(host, screen));
        }
        for (Intent intent : started) {
            // An explicit intent resolves only to a declared component. Comparing names also
            // catches a declaration that points at another class.
            assertEquals(intent.getComponent().getClassName(), resolve(intent));
        }
    }

    @Test
    public void payLinkFromTheLinkEntryOpensTheQRCodeScreen() {
        // The intent carries the browsable category, as a link opened from a browser would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(PAY_LINK)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(QRCodeActivity.class.getName(), resolve(link));

        // Only create() is run. The entry screen must forward the link and finish itself during
        // creation.
        Activity entry = Robolectric.buildActivity(IntentUriHandlerActivity.class,
                new Intent().setData(Uri.parse(PAY_LINK))).create().get();
        assertTrue(entry.isFinishing());
        assertEquals(QRCodeActivity.class.getName(), resolve(shadowOf(entry).getNextStartedActivity()));
    }

    @Test
    public void busTabDateFieldOpensTheDatePicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the date field must start the picker for a result.
        main.findViewById(com.weltarex.bus.R.id.busFromDate).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DatePickActivity.class.getName(), resolve(pick));

        // The picker is built from the exact intent the main screen sent, so its extras come from
        // the real caller.
        DatePickActivity picker = Robolectric.buildActivity(DatePickActivity.class, pick).setup().get();
        CalendarView calendar = picker.findViewById(R.id.date_pick_calendar);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        // calendar.getDate() includes the time of day, so both values are formatted with
        // DATE_PATTERN and compared by day only.
        assertEquals(DateUtil.getTodayStr(), DateUtil.DateToStr(new Date(calendar.getDate()), DateUtil.DATE_PATTERN));
    }
}
