package com.zt.hotfix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Debug helper: hangs a hidden, script-enabled WebView on the current screen, the host the
 * slide-code (slider captcha) check runs its page in. Added once per screen.
 */
public class SlideCodeHack {
    private static final Object HACK_TAG = SlideCodeHack.class;

    @SuppressLint("SetJavaScriptEnabled")
    public static void addHackWebView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(HACK_TAG) != null) {
            return;
        }
        WebView webView = new WebView(activity);
        webView.setTag(HACK_TAG);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        content.addView(webView, new FrameLayout.LayoutParams(1, 1));
    }
}
