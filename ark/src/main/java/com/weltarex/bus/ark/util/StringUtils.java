package com.weltarex.bus.ark.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.helper.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/** Text checks and conversions of the ark screens: names, document numbers, prices and dates (yyyy-MM-dd). */
public class StringUtils {

    /** The package of the Alipay app, which pays without the web page. */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Whether value is null or its text only white space. */
    public static boolean isBlank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    /** Chinese characters or Latin letters, with the middle dot, dot or space between parts of a foreign name. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z]+([·. ][\\u4e00-\\u9fa5A-Za-z]+)*") && name.length() <= 30;
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** A phone number as the contacts hold it ("+86 138-0013-8000") as the order forms want it: its digits, without 86. */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("\\D", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    /** Passport numbers: 5 to 17 letters and digits. */
    public static boolean isValidPassport(String code) {
        return code != null && code.matches("[A-Za-z0-9]{5,17}");
    }

    public static boolean isPassport(String code) {
        return isValidPassport(code);
    }

    /** Taiwan travel permits: 8 or 10 digits. */
    public static boolean isValidTaiwanPass(String code) {
        return code != null && code.matches("\\d{8}(\\d{2})?");
    }

    public static boolean isTaiwanPass(String code) {
        return isValidTaiwanPass(code);
    }

    public static boolean isValidTaiwanPermit(String code) {
        return isValidTaiwanPass(code);
    }

    /** Hong Kong and Macao travel permits: a letter, a letter or digit, then 7 digits. */
    public static boolean isValidHkMacaoPass(String code) {
        return code != null && code.matches("[A-Za-z][A-Za-z0-9]\\d{7}");
    }

    public static boolean isHongKongMacaoPass(String code) {
        return isValidHkMacaoPass(code);
    }

    public static boolean isValidHkMacaoPermit(String code) {
        return isValidHkMacaoPass(code);
    }

    /** The birth date (yyyy-MM-dd) an 18- or 15-digit identity card number holds; "" for other codes. */
    public static String getBirthFromIdCard(String code) {
        String digits;
        if (code != null && code.length() == 18) {
            digits = code.substring(6, 14);
        } else if (code != null && code.length() == 15) {
            digits = "19" + code.substring(6, 12);
        } else {
            return "";
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** A price without trailing zeros: 120.00 gives 120, 120.50 gives 120.5. */
    public static String formatPrice(double price) {
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    /** formatPrice of a price given as text; text that is no number stays as it is. */
    public static String formatPrice(String price) {
        try {
            return formatPrice(Double.parseDouble(price.trim()));
        } catch (RuntimeException e) {
            return price == null ? "" : price;
        }
    }

    /** An amount with two decimals: 120 gives 120.00. */
    public static String formatAmount(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    public static String formatAmount(String amount) {
        try {
            return formatAmount(Double.parseDouble(amount.trim()));
        } catch (RuntimeException e) {
            return amount == null ? "" : amount;
        }
    }

    /** An item of a price list, name:price (成人票:120.00), with its price formatted (成人票:120). */
    public static String formatPriceItem(String item) {
        int colon = item == null ? -1 : item.lastIndexOf(':');
        return colon < 0 ? item : item.substring(0, colon + 1) + formatPrice(item.substring(colon + 1));
    }

    /** The name of an item of a contact list, name:value. */
    public static String formatContact(String item) {
        int colon = item == null ? -1 : item.indexOf(':');
        return colon < 0 ? item : item.substring(0, colon);
    }

    /** The day a yyyy-MM-dd text names, or null when it names none. */
    public static Calendar parseCalendar(String date) {
        return parseCalendar(date, "yyyy-MM-dd");
    }

    /** The moment text names in pattern, or null when it names none. */
    public static Calendar parseCalendar(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar parseDate(String date) {
        return parseCalendar(date);
    }

    public static Calendar parseDate(String text, String pattern) {
        return parseCalendar(text, pattern);
    }

    /** The moment a text names as a date with or without its time (yyyy-MM-dd HH:mm[:ss], yyyyMMdd[HHmmss]), or null. */
    public static Calendar toCalendar(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd"};
        for (String pattern : patterns) {
            Calendar calendar = text == null || text.trim().length() != pattern.length() ? null : parseCalendar(text.trim(), pattern);
            if (calendar != null) {
                return calendar;
            }
        }
        return null;
    }

    public static String toDateString(Calendar calendar) {
        return formatCalendar(calendar, "yyyy-MM-dd");
    }

    /** The day of calendar as yyyy-MM-dd. */
    public static String formatDate(Calendar calendar) {
        return toDateString(calendar);
    }

    public static String formatDay(Calendar calendar) {
        return toDateString(calendar);
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return formatDate(calendar.getTime(), pattern);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        return formatCalendar(calendar, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    /** date as yyyy-MM-dd HH:mm:ss. */
    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date getNow() {
        return new Date();
    }

    public static Date now() {
        return getNow();
    }

    /** The name of a Calendar.DAY_OF_WEEK value. */
    public static String getWeekName(int dayOfWeek) {
        return WEEK_NAMES[(dayOfWeek - Calendar.SUNDAY + 7) % 7];
    }

    public static String getWeekDayName(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    public static String getWeekdayName(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    public static String getWeekday(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    public static String formatWeekDay(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    /** The name of the weekday of a yyyy-MM-dd day, "" when it names none. */
    public static String getWeekDay(String date) {
        Calendar day = parseCalendar(date);
        return day == null ? "" : getWeekName(day.get(Calendar.DAY_OF_WEEK));
    }

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dip2px(context, dip);
    }

    public static int dpToPx(Context context, float dip) {
        return dip2px(context, dip);
    }

    public static int dp2px(Context context, float dip) {
        return dip2px(context, dip);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Layout parameters that wrap the view's content. */
    public static RelativeLayout.LayoutParams newRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** html with its images (img src names a drawable of the app). */
    public static CharSequence fromHtmlWithImages(String html, final Context context) {
        return Html.fromHtml(html, source -> {
            int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            if (id == 0) {
                return null;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }, null);
    }

    /** What is left to read of in, as UTF-8 text; in is closed. */
    public static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the app's asset name. */
    public static String readAsset(String name) throws IOException {
        return readText(ARKApplication.getInstance().getAssets().open(name));
    }

    /** The JSON object in the app's asset name; empty when it can't be read. */
    public static JSONObject readJsonAsset(String name) {
        try {
            return new JSONObject(readAsset(name));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /** The manifest's meta-data name of the app, "" when it has none. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMetaValue(Context context, String name) {
        return getMetaData(context, name);
    }

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /** This installation's device id: made once and kept. */
    public static String getDeviceId() {
        String id = PrefsHelper.getString("device_id");
        if (isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsHelper.putString("device_id", id);
        }
        return id;
    }

    /** Whether the Alipay app is installed, so orders can be paid in it instead of the web page. */
    public static boolean isAlipayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayClientAvailable(Context context) {
        return isAlipayAvailable(context);
    }

    public static boolean canUseAlipayClient(Context context) {
        return isAlipayAvailable(context);
    }

    /** Whether the device is a Meizu MX, whose screens keep room for its smart bar. */
    public static boolean isMX() {
        return Build.MODEL != null && Build.MODEL.toUpperCase(Locale.ROOT).startsWith("MX");
    }

    /** Keeps the state the server last gave an order awaiting payment. */
    public static void updateOrderState(Object state) {
        PrefsHelper.putString("order_state", String.valueOf(state));
    }
}
