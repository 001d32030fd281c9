package com.weltarex.bus.ark.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.model.BannerItem;
import com.weltarex.bus.ark.model.keep.SelectPayModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Dialogs and the app's texts for the ark screens. The notices, policies, page addresses, day
 * ranges, pay choices and banners are the server's settings (ConfigUtil fetches and keeps them);
 * before the first fetch each has a default. The last pay choice and the home and favourites tabs
 * are kept on the device.
 */
public class AppUtil {

    /** How many days ahead, today included, bus tickets are sold. */
    private static final int PRESALE_DAYS = 10;
    /** How many days ahead, today included, train tickets are sold, until the server says. */
    private static final int TRAIN_PRESALE_DAYS = 30;

    /** The keys of the last pay choice, also read by the screen of an order awaiting payment. */
    public static final String PAY_TYPE = "select_pay_type";
    public static final String PAY_TYPE_TEXT = "select_pay_type_text";
    public static final String PAY_BANK = "select_pay_bank";
    public static final String PAY_BANK_TEXT = "select_pay_bank_text";
    /** The keys of the tab the home screen and the favourites screen show: "bus" or "train". */
    public static final String HOME_TAB = "home_tab";
    public static final String FAVORITE_TAB = "favorite_tab";

    /** Whether Alipay is the only pay type offered (a server setting). */
    public static boolean alipayOnly;
    /** Whether a bus order is paid with the Alipay app only (a server setting). */
    public static boolean alipayWalletOnly;
    /** Whether the home screen signs in through Alipay when it opens next. */
    public static boolean needAlipayLogin;
    /** A route the home screen shows when it opens next: train stations or bus cities. */
    public static String pendingFromStation;
    public static String pendingToStation;
    public static String pendingFromCity;
    public static String pendingToCity;

    static {
        applySettings();
    }

    /** Reads the flags of the kept settings into the fields the screens read. */
    static void applySettings() {
        JSONObject settings = settings();
        alipayOnly = settings.getBooleanValue("alipayOnly");
        alipayWalletOnly = settings.getBooleanValue("alipayWalletOnly");
    }

    /** The server's settings as last kept; empty before the first fetch. */
    static JSONObject settings() {
        JSONObject settings = ARKApplication.getInstance() == null ? null : ConfigUtil.getSettings();
        return settings == null ? new JSONObject() : settings;
    }

    private static String text(String key) {
        String value = settings().getString(key);
        return value == null ? "" : value;
    }

    private static int number(String key, int defaultValue) {
        Integer value = settings().getInteger(key);
        return value == null ? defaultValue : value;
    }

    public static int getPresaleDays() {
        return number("busPresaleDays", PRESALE_DAYS);
    }

    /** The days the calendar offers by default (type 0): the bus presale days. */
    public static int getDayRange() {
        return getPresaleDays();
    }

    /** The days the train calendar offers (type 1): the train presale days. */
    public static int getExtendedDayRange() {
        return number("trainPresaleDays", TRAIN_PRESALE_DAYS);
    }

    /** How many days ahead, today included, trains can be searched. */
    public static int getMaxQueryDays() {
        return getExtendedDayRange();
    }

    /** How many days ahead, today included, train tickets can be booked. */
    public static int getMaxBookDays() {
        return getExtendedDayRange();
    }

    public static int getMaxPresaleDays() {
        return getExtendedDayRange();
    }

    /** Whether date lies between today and the last of maxDays days from today; says why not otherwise. */
    public static boolean checkDateRange(Calendar date, Context context, int maxDays) {
        Calendar first = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, maxDays - 1);
        String day = StringUtils.formatDate(date);
        if (day.compareTo(StringUtils.formatDate(first)) < 0) {
            Toast.makeText(context, R.string.ark_date_past, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (day.compareTo(StringUtils.formatDate(last)) > 0) {
            Toast.makeText(context, context.getString(R.string.ark_date_presale, maxDays), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isBookableDate(Calendar date, Context context, int maxDays) {
        return checkDateRange(date, context, maxDays);
    }

    public static boolean isDateSelectable(Calendar date, Context context, int maxDays) {
        return checkDateRange(date, context, maxDays);
    }

    public static void showAlertDialog(Context context, String title, String message, String okText,
                                       DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(okText, okListener).show();
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         String okText, DialogInterface.OnClickListener okListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
    }

    public static void showDialog(Context context, String title, String message,
                                  String okText, DialogInterface.OnClickListener okListener,
                                  String cancelText, DialogInterface.OnClickListener cancelListener) {
        showConfirmDialog(context, title, message, okText, okListener, cancelText, cancelListener);
    }

    /** A message with one button, OK. */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        showAlertDialog(context, title, message, context.getString(android.R.string.ok), okListener);
    }

    public static void showAlert(Context context, String title, String message, String okText,
                                 DialogInterface.OnClickListener okListener) {
        showAlertDialog(context, title, message, okText, okListener);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getVersionText() {
        Context context = ARKApplication.getInstance();
        return context.getString(R.string.ark_version, getVersionName(context));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The note under the passenger form. */
    public static String getTipText() {
        return ARKApplication.getInstance().getString(R.string.ark_passenger_tip);
    }

    /** The device and app version an order is sent from: android|model|SDK|version. */
    public static String getClientInfo() {
        Context context = ARKApplication.getInstance();
        return String.format("android|%s|%s|%s", Build.MODEL, Build.VERSION.SDK_INT, getVersionName(context));
    }

    /** The picture in the file at path, or null. */
    public static Bitmap loadBitmap(String path) {
        return path == null || !new java.io.File(path).isFile() ? null : BitmapFactory.decodeFile(path);
    }

    /** The notice along the top of the home screen, "" for none. */
    public static String getNotice() {
        return text("notice");
    }

    /** The notice on the passenger form. */
    public static String getNoticeText() {
        return text("passengerNotice");
    }

    /** The notice (HTML) on the train order forms. */
    public static String getOrderNotice() {
        return text("orderNotice");
    }

    /** The refund rules (HTML) on the refund screens. */
    public static String getRefundNotice() {
        return text("refundNotice");
    }

    /** What the refund screens say for a refund status (退票成功, 退票失败, 退票处理中); the status itself when the server says nothing. */
    public static String getRefundResultText(String status) {
        JSONObject texts = settings().getJSONObject("refundResults");
        String text = texts == null ? null : texts.getString(status);
        return text == null ? status : text;
    }

    /** Whether the refund screen of an order bought through the ticket agent is titled as such. */
    public static boolean isT6RefundTitled() {
        return settings().getBooleanValue("t6RefundTitle");
    }

    /** The bus refund and change policy (HTML) on the bus order form. */
    public static String getPolicy() {
        return text("busPolicy");
    }

    /** The details of the bus policy (HTML); "" hides them. */
    public static String getPolicyDetail() {
        return text("busPolicyDetail");
    }

    /** What an account registered with 12306 here gets (HTML). */
    public static String getPrivilegeHtml() {
        return text("privilegeHtml");
    }

    /** The explanation (HTML) of the tickets on the order detail. */
    public static String getTicketIntroHtml() {
        return text("ticketIntroHtml");
    }

    /** The tip (HTML) under a train's sleeper seats. */
    public static String getSleeperTip() {
        return text("sleeperTip");
    }

    /** The text of the 12306 sign-in's button that books without signing in. */
    public static String getFastBookText() {
        return text("fastBookText");
    }

    /** The hint on the 12306 sign-in. */
    public static String getLoginHint() {
        return text("loginHint");
    }

    /** What the offline refund of an order of refundType involves. */
    public static String getOfflineRefundNotice(Object refundType) {
        JSONObject notices = settings().getJSONObject("offlineRefundNotices");
        String text = notices == null ? null : notices.getString(String.valueOf(refundType));
        if (text == null && notices != null) {
            text = notices.getString("");
        }
        return text == null ? "" : text;
    }

    /** The colour scheme of the sign-in screens, 0 the default. */
    public static int getScreenType() {
        return number("screenType", 0);
    }

    /** The channels whose builds hide the version. */
    public static ArrayList<String> getChannelList() {
        ArrayList<String> channels = new ArrayList<>();
        JSONArray list = settings().getJSONArray("channels");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                channels.add(list.getString(i));
            }
        }
        return channels;
    }

    /** Whether the service row of the settings leads to the 12306 sign-in instead of the service page. */
    public static boolean isRelease() {
        return settings().getBooleanValue("release");
    }

    /** Whether the first notice of the home screen is due: once, when the server asks for it. */
    public static boolean needsFirstNotice() {
        return noticeDue("firstNotice");
    }

    /** Whether the second notice of the home screen is due: once, when the server asks for it. */
    public static boolean needsSecondNotice() {
        return noticeDue("secondNotice");
    }

    private static boolean noticeDue(String key) {
        if (!settings().getBooleanValue(key) || PrefsHelper.getBoolean(key + "_shown")) {
            return false;
        }
        PrefsHelper.setFlag(key + "_shown");
        return true;
    }

    /** Train searches the server sends elsewhere: a page address and the message shown instead ("" opens the page). */
    public static HashMap<String, String> getQueryRedirects() {
        HashMap<String, String> redirects = new HashMap<>();
        JSONObject map = settings().getJSONObject("queryRedirects");
        if (map != null) {
            for (String url : map.keySet()) {
                redirects.put(getPageUrl(url), map.getString(url));
            }
        }
        return redirects;
    }

    /**
     * Fetches the server's settings now (on a background thread) and keeps them; answers the
     * settings that changed, each with its new value.
     */
    public static HashMap<String, String> getUpdateFiles() {
        HashMap<String, String> changed = ConfigUtil.updateSettings();
        applySettings();
        return changed;
    }

    /** The home banners. */
    public static ArrayList<BannerItem> getBannerItems() {
        ArrayList<BannerItem> items = new ArrayList<>();
        JSONArray banners = settings().getJSONArray("banners");
        if (banners != null) {
            items.addAll(banners.toJavaList(BannerItem.class));
        }
        return items;
    }

    /** The time of day after which trains can't be booked: value in minutes after midnight, content why. */
    public static BannerItem getBookTimeLimit() {
        JSONObject limit = settings().getJSONObject("bookTimeLimit");
        if (limit != null) {
            return limit.toJavaObject(BannerItem.class);
        }
        BannerItem item = new BannerItem();
        item.setValue(String.valueOf(24 * 60));
        item.setContent("");
        return item;
    }

    /** The notice about missing tickets on the bus order form, or null. */
    public static BannerItem getNoTicketTip() {
        JSONObject tip = settings().getJSONObject("noTicketTip");
        return tip == null ? null : tip.toJavaObject(BannerItem.class);
    }

    /** The tab the home screen shows: "bus", "train", or "" for the bus tab. */
    public static String getHomeTab() {
        return PrefsHelper.getString(HOME_TAB);
    }

    /** The tab the favourites screen shows: "bus", "train", or "" for the train tab. */
    public static String getFavoriteTab() {
        return PrefsHelper.getString(FAVORITE_TAB);
    }

    /**
     * The address of the server's page name (a settings key of "pages"), or of a path, relative to
     * the server's address; a full address stays as it is.
     */
    public static String getPageUrl(String name) {
        JSONObject pages = settings().getJSONObject("pages");
        String path = pages == null || pages.getString(name) == null ? name : pages.getString(name);
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return ApiClient.getBaseUrl() + "/" + path;
    }

    public static String getPolicyUrl() {
        return getPageUrl("policy");
    }

    public static String getServiceUrl() {
        return getPageUrl("service");
    }

    /** The page that explains bus tickets. */
    public static String getIllustrateUrl() {
        return getPageUrl("illustrate");
    }

    public static String getPayHelpUrl() {
        return getPageUrl("payHelp");
    }

    /** The web payment of payId (a pay id or the order's pay address) with a pay type and bank. */
    public static String buildPayUrl(String payId, String payType, String bankCode) {
        boolean isUrl = payId != null && (payId.startsWith("http://") || payId.startsWith("https://"));
        Uri.Builder builder = Uri.parse(isUrl ? payId : getPageUrl("pay")).buildUpon();
        if (!isUrl) {
            builder.appendQueryParameter("payId", payId);
        }
        return builder.appendQueryParameter("payType", payType).appendQueryParameter("bankCode", bankCode).build().toString();
    }

    public static String getPayUrl(String payId, String payType, String bankCode) {
        return buildPayUrl(payId, payType, bankCode);
    }

    /** The pay choices the server offers; Alipay when it offers none. */
    public static ArrayList<SelectPayModel> getPayChoices() {
        ArrayList<SelectPayModel> choices = new ArrayList<>();
        JSONArray list = settings().getJSONArray("payTypes");
        if (list != null) {
            choices.addAll(list.toJavaList(SelectPayModel.class));
        }
        if (choices.isEmpty()) {
            choices.add(defaultPayChoice());
        }
        return choices;
    }

    private static SelectPayModel defaultPayChoice() {
        return new SelectPayModel("alipay", "支付宝支付", "alipay", "");
    }

    /** The last pay choice, Alipay before any. */
    public static SelectPayModel getSelectPayModel() {
        SelectPayModel choice = defaultPayChoice();
        return new SelectPayModel(PrefsHelper.getString(PAY_TYPE, choice.getPayTypeCode()),
                PrefsHelper.getString(PAY_TYPE_TEXT, choice.getPayTypeText()),
                PrefsHelper.getString(PAY_BANK, choice.getPayBankCode()),
                PrefsHelper.getString(PAY_BANK_TEXT, choice.getPayBankText()));
    }

    public static void saveSelectPayModel(SelectPayModel choice) {
        PrefsHelper.putString(PAY_TYPE, choice.getPayTypeCode());
        PrefsHelper.putString(PAY_TYPE_TEXT, choice.getPayTypeText());
        PrefsHelper.putString(PAY_BANK, choice.getPayBankCode());
        PrefsHelper.putString(PAY_BANK_TEXT, choice.getPayBankText());
    }

    public static SelectPayModel getSelectPay() {
        return getSelectPayModel();
    }

    public static void saveSelectPay(SelectPayModel choice) {
        saveSelectPayModel(choice);
    }

    public static SelectPayModel getLastPayModel() {
        return getSelectPayModel();
    }

    public static void saveLastPayModel(SelectPayModel choice) {
        saveSelectPayModel(choice);
    }
}
