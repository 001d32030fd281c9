/*
 * Shows a URL from the intent extras in an in-app web view, with a title bar, an optional hidden
 * nav bar and an optional APK download button. onCreate reads the extras, finishes at once if the
 * URL is blank, and otherwise inflates the layout, wires the back controls and starts background
 * work that reads the title and nav-bar flag from the URL. When the download flag is set, the
 * button is handed to the install helper, which sets its state. The web view itself is created in
 * onResume and torn down in onDestroy. Background threads post their results back through
 * View.post, because views may only be changed on the UI thread.
 */
package ctrip.android.adlib.nativead.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.adlib.R;
import ctrip.android.adlib.downservice.AdApkDownloadUtil;
import ctrip.android.adlib.downservice.AdDownloadProgressButton;
import ctrip.android.adlib.util.ADThreadUtils;
import ctrip.android.adlib.util.AdDeviceInfoUtil;
import ctrip.android.adlib.util.AdStringUtil;

/**
 * app内部网页加载
 */
public class AdWebViewActivity extends FragmentActivity implements View.OnClickListener {

    public static final String URL_LOAD = "url_load";
    public static final String IS_FROM_NOTIFICATION = "from_notification";
    public static final String DOWNLOAD_APK = "download_apk";
    public static final String URL_DOWNLOAD = "url_download";

    private String url;
    private AdH5WebView webView;
    private LinearLayout webViewLayout;
    private TextView webTitle;
    private RelativeLayout barLayout;
    private View noBarBack;
    private LinearLayout downLayout;
    private String urlDownload;
    private AdApkDownloadUtil adApkDownloadUtil;
    private AdDownloadProgressButton mDownloadProgress;
    private boolean isDownApk;
    private boolean isFromNotification;

    /*
    获取标题
     */
    private void initTitle() {
        // The title is parsed from the URL off the UI thread. Any parse exception leaves it null,
        // and a null title keeps the current text. The page title reported later by onFinish can
        // overwrite it.
        ADThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String titlePara = null;
                try {
                    titlePara = AdStringUtil.getTitleValue(Uri.parse(url));
                } catch (Exception e) {
                }
                final String finalWebTitle = titlePara;

                webTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalWebTitle != null) {
                            webTitle.setText(finalWebTitle);
                        }
                    }
                });
            }
        });
    }

    private void initWebView() {
        // The web view is created in code and added to the layout so it fills it.
        webView = new AdH5WebView(this);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewLayout.addView(webView, params);
        webView.setCallback(new AdH5WebView.Callback() {
            @Override
            public void onFinish(String title) {
                // Empty or null page titles are ignored, so an earlier title stays.
                if (webTitle != null && !AdStringUtil.emptyOrNull(title)) {
                    webTitle.setText(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 如果url参数中有isHideNavBar=yes,则隐藏顶部导航栏
     *
     * @param url url
     */
    private void isNeedHideNavBar(final String url) {
        ADThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Matches case-insensitively, so "?isHideNavBar=YES" hides the bar and shows the
                // standalone back view instead; a missing parameter changes nothing.
                String barPara = Uri.parse(url).getQueryParameter("isHideNavBar");
                if (barPara != null && barPara.equalsIgnoreCase("yes")) {
                    barLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            barLayout.setVisibility(View.GONE);
                            noBarBack.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_ad_webview_back) {
            finish();
        }else if (v.getId() == R.id.sdk_no_back_view) {
            finish();
        }else if (v.getId() == R.id.ad_download_btn) {
           // State 0 is the initial "start" state set in onCreate and begins the download; 4
           // installs from the URL; other states ignore the click.
           int status = mDownloadProgress.getState();
           switch (status) {
               case 0:
                   adApkDownloadUtil.downLoadApk(urlDownload);
                   break;
               case 4:
                   //安装
                   adApkDownloadUtil.doInstallApkUrl(urlDownload);
                   break;
               default:
                   break;
           }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdDeviceInfoUtil.isTransparentStatusBarSupported()) {
            AdDeviceInfoUtil.setWhiteForWindow(this);
        }
        url = getIntent().getStringExtra(URL_LOAD);
        isDownApk = getIntent().getBooleanExtra(DOWNLOAD_APK,false);
        urlDownload = getIntent().getStringExtra(URL_DOWNLOAD);
        isFromNotification = getIntent().getBooleanExtra(IS_FROM_NOTIFICATION,false);
        // A null or whitespace-only URL ends the activity before any layout is set. Finishing
        // inside onCreate skips onResume, so no web view is created.
        if (url == null || url.trim().equals("")) {
            finish();
        } else {
            setContentView(R.layout.ad_sdk_webview_layout);
            webViewLayout = (LinearLayout) findViewById(R.id.sdk_webview_layout);
            webTitle = findViewById(R.id.sdk_ad_webview_title);
            barLayout = findViewById(R.id.sdk_bar_layout);
            noBarBack = findViewById(R.id.sdk_no_back_view);
            downLayout = findViewById(R.id.download_btn_layout);
            findViewById(R.id.sdk_ad_webview_back).setOnClickListener(this);
            noBarBack.setOnClickListener(this);
            // The standalone back view stays hidden unless isNeedHideNavBar hides the bar.
            noBarBack.setVisibility(View.GONE);
            initTitle();
            isNeedHideNavBar(url);
            // The download button appears only when DOWNLOAD_APK is true, as the download
            // service's notification intent sets it.
            if (isDownApk) {
                adApkDownloadUtil = AdApkDownloadUtil.getInstance();
                downLayout.setVisibility(View.VISIBLE);
                mDownloadProgress = findViewById(R.id.ad_download_btn);
                mDownloadProgress =  findViewById(R.id.ad_download_btn);
                mDownloadProgress.setShowBorder(false);
                mDownloadProgress.setCurrentText(AdStringUtil.getContextString(R.string.ad_down_start));
                mDownloadProgress.setState(0);
                mDownloadProgress.setOnClickListener(this);
                // The helper receives the activity and button first, so checkButton can update
                // that button for this URL and for whether the activity was opened from the
                // notification.
                adApkDownloadUtil.setContextButton(this, mDownloadProgress);
                adApkDownloadUtil.checkButton(urlDownload,isFromNotification);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed and detached, and the field is cleared because onResume uses
        // null to decide whether to build it.
        if (webView != null) {
            webView.destroy();
            webView.removeAllViews();
            webViewLayout.removeAllViews();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view is built only on the first resume; later resumes keep the loaded page.
        if (webView == null) {
            initWebView();
        }
    }
}
