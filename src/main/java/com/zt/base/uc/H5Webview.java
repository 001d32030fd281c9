package com.zt.base.uc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web view for in-app pages: scripts and storage on, links opened inside it. */
public class H5Webview extends WebView {

    public H5Webview(Context context) {
        super(context);
    }

    public H5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view up for the activity; client may be null for the default in-view navigation. */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(Activity activity, WebViewClient client) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(client != null ? client : new WebViewClient());
    }
}
