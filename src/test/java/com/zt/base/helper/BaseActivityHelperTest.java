/*
 * Checks the navigation helpers that start other screens from a plain host activity. The tests
 * read the intent each helper hands to Android through Robolectric's record of started activities.
 * They cover the login screen with a prefilled phone number, the multi-date picker and the in-app
 * browser. They also cover the personal-centre problems row and a notice whose HTML is sent as a
 * base64 data URL.
 */
package com.zt.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.weltarex.bus.main.R;
import com.weltarex.bus.main.fragment.PersonalCenterFragment;
import com.zt.base.activity.CtripLoginCodeActivity;
import com.zt.base.activity.DatePickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityHelperTest {

    private Activity host;

    @Before
    public void setUp() {
        // A bare activity is enough as host, since the helpers only need something to start
        // activities from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginForResultPrefillsThePhone() {
        // The request code given by the caller is passed through unchanged, so the result comes
        // back to the same code.
        BaseActivityHelper.switchToLoginTyActivity(host, "13800000000", 4097);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CtripLoginCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("13800000000", started.intent.getStringExtra("phoneNumber"));
        assertEquals(4097, started.requestCode);
    }

    @Test
    public void multiDatePickCarriesTheChosenDaysAndLimits() {
        List<Calendar> days = new ArrayList<>();
        days.add(Calendar.getInstance());
        // The last two arguments become the maximum number of selectable days (3) and the day
        // distance (2), and the chosen days travel as a serializable list.
        BaseActivityHelper.SwitchDatePickActivity(host, days, 3, 2);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(DatePickActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(BaseActivityHelper.REQUEST_DATE_PICK, started.requestCode);
        assertEquals(1, ((List<?>) started.intent.getSerializableExtra("sDates")).size());
        assertEquals(3, started.intent.getIntExtra("maxSelectCount", 0));
        assertEquals(2, started.intent.getIntExtra("multDateDistance", 0));
    }

    @Test
    public void webPagesOpenInTheAppBrowser() {
        BaseActivityHelper.ShowBrowseActivity(host, "帮助", "https://help.example/a.html");

        Intent started = shadowOf(host).getNextStartedActivity();
        // The browser is named by class name string, so the check compares against that literal
        // rather than a class reference.
        assertEquals("com.weltarex.bus.main.SAFWebBrowserActivity", started.getComponent().getClassName());
        assertEquals("帮助", started.getStringExtra("title"));
        assertEquals("https://help.example/a.html", started.getStringExtra("url"));
    }

    @Test
    public void personalCentreProblemsOpenTheBrowserWithAnAddressThatIsNoUri() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment centre = new PersonalCenterFragment();
        // The fragment is committed with commitNow so its view exists before the row is clicked.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        centre.getView().findViewById(R.id.layProblem).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivityHelper.WEB_PAGE_ACTIVITY, started.getComponent().getClassName());
        // The problems address is carried through as a plain string even though it is not a valid
        // URI.
        assertEquals("}&busphone={}", started.getStringExtra("url"));
    }

    @Test
    public void aNoticeIsShownAsAPageOfItsContent() {
        BaseActivityHelper.ShowPublicNoticeActivity(host, "公告", "<b>停运</b>通知");

        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        // The notice is not fetched from anywhere; its HTML is wrapped into a data URL that the
        // browser renders directly.
        String prefix = "data:text/html;charset=utf-8;base64,";
        assertTrue(url.startsWith(prefix));
        // NO_WRAP matches a base64 payload without line breaks, and the bytes are read as UTF-8
        // because the prefix declares that charset.
        String html = new String(Base64.decode(url.substring(prefix.length()), Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(html.contains("<b>停运</b>通知"));
    }
}
