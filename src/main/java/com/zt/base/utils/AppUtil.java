package com.zt.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.uri.URIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Facts about this app and the device, and which app variant is running.
 */
public class AppUtil {

    public static boolean isBusApp() {
        return Config.clientType == Config.ClientType.BUS || Config.clientType == Config.ClientType.BUS_12308
                || Config.clientType == Config.ClientType.BUS_QUNAR || Config.clientType == Config.ClientType.BUS_KEYUN;
    }

    public static boolean isBusKeYunApp() {
        return Config.clientType == Config.ClientType.BUS_KEYUN;
    }

    public static boolean isZXApp() {
        return Config.clientType == Config.ClientType.ZX;
    }

    public static boolean isZX() {
        return isZXApp();
    }

    public static boolean isTY() {
        return Config.clientType == Config.ClientType.TY;
    }

    /** The light edition of the ZX app, which leaves out some home modules. */
    public static boolean isZXLight() {
        return isZXApp() && ZTConfig.getBoolean("zx_light", false);
    }

    public static int dip2px(Context context, double dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The version code as text, as the platform SDK takes it. */
    public static String getInnerVersionCode(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    /** The channel the app was published through (the UMENG_CHANNEL meta-data). */
    public static String getUMChannel(Context context) {
        return PubFun.readKeyStr(context, "UMENG_CHANNEL");
    }

    /** The client description sent with orders: system, version and device. */
    public static String getMediaClientDesc(Context context) {
        return "Android_" + Build.VERSION.RELEASE + "_" + getVersionName(context) + "_" + Build.BRAND + "_" + Build.MODEL;
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "Android " + Build.VERSION.RELEASE : agent;
    }

    /** The SHA-1 of the Android id in hex. */
    public static String getAndroidIdSha1(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /** Opens the dialer with the number filled in. */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getActivityName(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /** Opens the system page of this app's notification settings. */
    public static void jumpNotifySettingPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /** Whether a Huawei foldable is unfolded, its screen then being nearly square. */
    public static boolean isHuaweiFlodFullScreen(Activity activity) {
        if (activity == null || !"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float ratio = (float) Math.min(metrics.widthPixels, metrics.heightPixels) / Math.max(metrics.widthPixels, metrics.heightPixels);
        return ratio > 0.8f;
    }

    /** The WeChat mini program type to open: 2 (preview) in debug builds, 0 (release) else. */
    /** Preference of the mini program version chosen on the debug page (0 release, 1 development, 2 preview). */
    public static final String MINI_PROGRAM_VERSION_KEY = "debug_mini_program_version";

    /** The version chosen on the debug page; else the preview in debug builds, the release otherwise. */
    public static int getOpenMiniProgramVersion() {
        return ZTSharePrefs.getInstance().getInt(MINI_PROGRAM_VERSION_KEY, ZTConfig.isDebug ? 2 : 0);
    }

    /** Whether the request code is one the rule scripts start screens with (setting rule_result_codes). */
    public static boolean containRuleResultCode(int requestCode) {
        JSONArray codes = ZTConfig.getJSONArray("rule_result_codes");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            if (codes.optInt(i) == requestCode) {
                return true;
            }
        }
        return false;
    }

    /** Runs an action address: a page, a screen class or a web page (see {@link URIUtil#openURI}). */
    public static void runAction(Context context, String action) {
        URIUtil.openURI(context, action);
    }

    /** Runs the address ("url") of the params of a JSON view action. */
    public static void runAction(Context context, JSONObject action) {
        if (action == null) {
            return;
        }
        JSONObject params = action.optJSONObject("params");
        String url = params != null ? params.optString("url") : "";
        runAction(context, url.length() > 0 ? url : action.optString("url"));
    }
}
