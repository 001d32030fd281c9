package com.zt.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Common helpers: emptiness of lists, money text, click throttling, document number checks and
 * device facts.
 */
public class PubFun {
    private static long lastClickTime;

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The amount with at most two decimals and no trailing zeros or dot: 12.50 gives "12.5". */
    public static String subZeroAndDot(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String subZeroAndDot(Double value) {
        return value == null ? "0" : subZeroAndDot(value.doubleValue());
    }

    public static String subZeroAndDot(long value) {
        return String.valueOf(value);
    }

    /** Drops the trailing zeros of the decimal part and then a trailing dot: "8.00" gives "8". */
    public static String subZeroAndDot(String value) {
        if (value == null || value.indexOf('.') < 0) {
            return value;
        }
        return value.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    public static Date getServerTime() {
        return new Date();
    }

    public static void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    /** True when the previous click came less than the given milliseconds ago. */
    public static synchronized boolean isFastDoubleClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    /** A phone number from the contacts as plain digits, without +86 and separators. */
    public static String convertPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() > 11 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Passport: 5 to 17 letters and digits. */
    public static boolean checkpassport(String number) {
        return number != null && number.matches("[A-Za-z0-9]{5,17}");
    }

    /** Travel permit of Hong Kong and Macao residents: H or M and 8 or 10 digits. */
    public static boolean checkHMCard(String number) {
        return number != null && number.matches("[HMhm][0-9]{8}([0-9]{2})?");
    }

    /** Travel permit of Taiwan residents: 8 or 10 digits, or a letter and 9 digits. */
    public static boolean checkTWCard(String number) {
        return number != null && number.matches("[0-9]{8}([0-9]{2})?|[A-Za-z][0-9]{9}");
    }

    /** Taxpayer number: 15, 18 or 20 letters and digits. */
    public static boolean checkTaxpayerNumber(String number) {
        return number != null && number.matches("[A-Za-z0-9]{15}|[A-Za-z0-9]{18}|[A-Za-z0-9]{20}");
    }

    /** A train passenger's name: Chinese or Latin letters, with dots and spaces inside. */
    public static boolean checkUserName(String name) {
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5A-Za-z][\\u4e00-\\u9fa5A-Za-z·. ]{0,29}")
                && name.trim().length() >= 2;
    }

    /** A flight passenger's name: as a train name, and a slash may part surname and given name. */
    public static boolean checkFlightUserName(String name) {
        return name != null && checkUserName(name.replace("/", ""));
    }

    /** The problem with an English name, "" when surname and given name are both plain letters. */
    public static String checkEnglishName(String firstName, String lastName) {
        if (StringUtil.strIsEmpty(lastName)) {
            return "请输入英文姓";
        }
        if (StringUtil.strIsEmpty(firstName)) {
            return "请输入英文名";
        }
        if (!lastName.trim().matches("[A-Za-z ]+") || !firstName.trim().matches("[A-Za-z ]+")) {
            return "英文姓名只能包含字母";
        }
        return "";
    }

    /** Military and similar cards: 5 to 15 letters and digits. */
    public static boolean checkCszmArmyCard(String number) {
        return number != null && number.matches("[A-Za-z0-9\\u4e00-\\u9fa5]{5,15}");
    }

    /**
     * True when a passenger born on birthDate is younger than age on departDate (both yyyy-MM-dd).
     */
    public static boolean checkPassportByAge(String birthDate, String departDate, int age) {
        Calendar birth = DateUtil.strToCalendar(birthDate, "yyyy-MM-dd");
        Calendar depart = DateUtil.strToCalendar(departDate, "yyyy-MM-dd");
        if (birth == null || depart == null) {
            return false;
        }
        birth.add(Calendar.YEAR, age);
        return depart.before(birth);
    }

    /** A 12306 password: at least 6 characters with both letters and digits. */
    public static boolean verify12306Pwd(String password) {
        return password != null && password.length() >= 6 && password.matches(".*[A-Za-z].*")
                && password.matches(".*[0-9].*");
    }

    /** Whether 12306 is in service (6:00 to 23:00), when passengers can be fetched from it. */
    public static boolean get12Night() {
        Calendar now = Calendar.getInstance();
        now.setTime(getServerTime());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 23;
    }

    public static boolean isInteger(String text) {
        return text != null && text.matches("-?[0-9]+");
    }

    /** The source of a page: the previous source and this page joined by "_". */
    public static String genFromPage(String fromPage, String page) {
        return StringUtil.strIsEmpty(fromPage) ? page : fromPage + "_" + page;
    }

    /** The first IPv4 address of the device that is not a loopback address, "" when none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            SYLog.error(e);
        }
        return "";
    }

    /** "nettype_wifi", "nettype_mobile" or "nettype_none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "nettype_none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "nettype_wifi" : "nettype_mobile";
    }

    /** Starts the launcher screen of an installed app; false when the app is not there. */
    public static boolean startAPP(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean isAlipayExist(Context context) {
        return AppUtil.isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    /** A meta-data value of the application in the manifest, "" when absent. */
    public static String readKeyStr(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
