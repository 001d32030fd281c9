/*
 * Robolectric tests for the in-app web page screen. The first test starts the screen through the
 * helper's browse call and checks that the placeholders in the address are filled in. It then
 * feeds custom-scheme links to the WebView's client: one link starts sign-in and later loads the
 * callback page, and another link closes the screen. The second test starts the screen with no
 * intent at all and presses back.
 */
package com.weltarex.bus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.weltarex.bus.R;
import com.zt.base.activity.CtripLoginCodeActivity;
import com.zt.base.helper.BaseActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The app's web page screen, opened the way BaseActivityHelper opens it. */
@RunWith(RobolectricTestRunner.class)
public class SAFWebBrowserActivityTest {

    @Test
    public void loadsThePageAndReturnsToItsCallbackAfterSignIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivityHelper.ShowBrowseActivity(host, "帮助", "https://help.example/a.html?c=(clientType)&p=(partnerName)&ch=(channel)");
        Intent intent = shadowOf(host).getNextStartedActivity();
        SAFWebBrowserActivity page = Robolectric.buildActivity(SAFWebBrowserActivity.class, intent).setup().get();

        WebView webView = page.findViewById(R.id.webbrowser_webview);
        // Each bracketed placeholder must be replaced: (clientType) becomes android, (partnerName)
        // becomes weltarex and (channel) becomes official.
        assertEquals("https://help.example/a.html?c=android&p=weltarex&ch=official", shadowOf(webView).getLastLoadedUrl());

        // the page asks for a sign-in and names the page to go on with
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "tieyouark://weltarex/login?callback=https%3A%2F%2Fhelp.example%2Fdone.html");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CtripLoginCodeActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // The callback arrived percent-encoded, so https%3A%2F%2Fhelp.example%2Fdone.html must be
        // decoded before it is loaded once sign-in succeeds.
        assertEquals("https://help.example/done.html", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tieyouark://weltarex/zxfinish");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageOpenedWithoutAnAddressClosesOnBack() {
        // Built without an intent, the page has no address to load. Back must then finish the
        // screen instead of stepping through web history.
        SAFWebBrowserActivity page = Robolectric.buildActivity(SAFWebBrowserActivity.class).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
