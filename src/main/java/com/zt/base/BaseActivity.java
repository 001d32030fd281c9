package com.zt.base;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zt.base.jsonview.BaseView;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.UmengEventUtil;

import java.util.HashMap;
import java.util.Map;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * Base of the app's screens: registers with AppManager, tints the status bar, binds the title bar
 * of the layout (id titleBarView), shows toasts and the loading dialog, logs pages and events, and
 * routes the back key through onKeyBack.
 */
public class BaseActivity extends AppCompatActivity implements BaseView.OnZTViewClickListener, View.OnClickListener {

    protected Context context;

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageId = generatePageId();
        if (!TextUtils.isEmpty(pageId)) {
            CtripActionLogUtil.logPage(pageId);
        }
    }

    @Override
    protected void onDestroy() {
        dissmissDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back key hook: true when the screen handled it, false lets the default back close it.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Runs in onCreate: the status bar takes the theme's primary colour. Screens with a picture
     * behind the status bar override it.
     */
    public void initStatusBar() {
        android.util.TypedValue value = new android.util.TypedValue();
        if (getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            setStatusBarColor(value.data, 0);
        }
    }

    public void setStatusBarColor(int color) {
        setStatusBarColor(color, 0);
    }

    /**
     * Colours the status bar; alpha (0..255) darkens the colour by that much black.
     */
    public void setStatusBarColor(int color, int alpha) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        float keep = 1 - alpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5)));
    }

    /**
     * Lays the content out behind a see-through status bar (alpha: its black shade, 0..255), for
     * screens whose top is a picture; needOffsetView, if given, is moved down below the bar.
     */
    public void setStatusBarForImageView(int alpha, View needOffsetView) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (needOffsetView != null && needOffsetView.getTag(R.id.status_bar_offset_tag) == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += statusBarHeight(this);
            needOffsetView.setLayoutParams(lp);
            needOffsetView.setTag(R.id.status_bar_offset_tag, Boolean.TRUE);
        }
    }

    static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /* ------------------------------ title bar ------------------------------ */

    public UITitleBarView initTitle(String title) {
        return bindTitle(findViewById(R.id.titleBarView), title, null, 0);
    }

    public UITitleBarView initTitle(String title, String rightText) {
        return bindTitle(findViewById(R.id.titleBarView), title, rightText, 0);
    }

    public UITitleBarView initTitle(String title, int rightIconResId) {
        return bindTitle(findViewById(R.id.titleBarView), title, null, rightIconResId);
    }

    public UITitleBarView initTitleSetColor(String title, int backgroundColor) {
        return colorTitle(initTitle(title), backgroundColor);
    }

    public UITitleBarView initTitleSetColor(String title, String rightText, int backgroundColor) {
        return colorTitle(initTitle(title, rightText), backgroundColor);
    }

    public UITitleBarView initTitleSetColor(String title, int rightIconResId, int backgroundColor) {
        return colorTitle(initTitle(title, rightIconResId), backgroundColor);
    }

    /**
     * Fills the title bar found in a layout: the title, then a right text, or a right icon, or no
     * right button.
     */
    static UITitleBarView bindTitle(View found, String title, String rightText, int rightIconResId) {
        UITitleBarView titleBar = (UITitleBarView) found;
        titleBar.setTitleText(title == null ? "" : title);
        if (rightIconResId != 0) {
            titleBar.setRightImage(rightIconResId);
            titleBar.showRightButton();
        } else if (rightText != null) {
            titleBar.setRightText(rightText);
            titleBar.showRightButton();
        } else {
            titleBar.hidenRightButton();
        }
        return titleBar;
    }

    static UITitleBarView colorTitle(UITitleBarView titleBar, int backgroundColor) {
        titleBar.setBackgroundColor(backgroundColor);
        return titleBar;
    }

    /* ------------------------------ messages ------------------------------ */

    public void showToastMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastView.showToast(message, this);
        }
    }

    public void showToast(String message) {
        showToastMessage(message);
    }

    public void showProgressDialog(String message) {
        if (!isFinishing()) {
            BaseBusinessUtil.showLoadingDialog(this, message);
        }
    }

    /**
     * The loading dialog of a request: cancelling it detaches the request's callback.
     */
    public void showProgressDialog(String message, final long callbackId) {
        if (!isFinishing()) {
            BaseBusinessUtil.showLoadingDialog(this, message,
                    dialog -> com.ixvefen.jsc.BaseService.getInstance().breakCallback(callbackId));
        }
    }

    /** The loading dialog of a request whose id is given as text. */
    public void showProgressDialog(String message, String callbackId) {
        showProgressDialog(message, Long.parseLong(callbackId));
    }

    public void dissmissDialog() {
        BaseBusinessUtil.dissmissDialog(this);
    }

    public boolean hasNetwork() {
        return isNetworkUp(this);
    }

    static boolean isNetworkUp(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Clicks of the views a screen listens to that the screen leaves unhandled: the title bar's
     * back button closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flayBackLayout) {
            finish();
        }
    }

    /**
     * A tap on a JSON view: runs the view's action (its address).
     */
    @Override
    public void onZTViewClick(BaseView view) {
        AppUtil.runAction(this, view.getAction());
    }

    /* ------------------------------ logging ------------------------------ */

    public void addUmentEventWatch(String event) {
        UmengEventUtil.addUmentEventWatch(this, event);
    }

    public void addUmentEventWatch(String event, String label) {
        UmengEventUtil.addUmentEventWatch(event, label);
    }

    public void logTrace(String key, Map<String, Object> params) {
        ZTUBTLogUtil.logTrace(key, params);
    }

    /**
     * Logs a page view under this flavour's id of the two.
     */
    public void actionZTLogPage(String zxPageId, String tyPageId) {
        String pageId = AppUtil.isZXApp() ? zxPageId : tyPageId;
        if (!TextUtils.isEmpty(pageId)) {
            CtripActionLogUtil.logPage(pageId);
        }
    }

    /**
     * Logs a created order together with the page (of this flavour) it was created on.
     */
    public void logOrder(String orderNumber, String zxPageId, String tyPageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderNumber);
        params.put("pageId", AppUtil.isZXApp() ? zxPageId : tyPageId);
        ZTUBTLogUtil.logTrace("o_order_create", params);
    }

    /**
     * The page id logged on resume: the screen's id for this app flavour.
     */
    protected String generatePageId() {
        if (AppUtil.isBusApp()) {
            return generateBusPageId();
        }
        return AppUtil.isZXApp() ? zxGeneratePageId() : tyGeneratePageId();
    }

    protected String generateBusPageId() {
        return "";
    }

    protected String zxGeneratePageId() {
        return "";
    }

    protected String tyGeneratePageId() {
        return "";
    }
}
