/*
 * Gathers device, hardware, network, telephony, storage and installed-app facts from Android
 * services, Build constants, hidden system properties and files under /sys and /proc, and returns
 * them as plain values, model lists or pipe-separated strings. Hidden properties are read by
 * reflection on a class that is looked up once and cached in a static field, and the property
 * builders and getBasebandVersion share that cache. The composite getters build their output in a
 * fixed field order from the smaller private helpers, so the field order is part of their
 * contract. Battery values come from the sticky battery broadcast, read by a receiver that is
 * registered and unregistered within the same call. Several public getters return only null, zero
 * or a fixed string.
 */
package com.zt.base.collect.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.zt.base.collect.model.CellInfo;
import com.zt.base.collect.model.ConnectWifiInfo;
import com.zt.base.collect.model.WifiMacInfo;
import com.zt.base.utils.DeviceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtil {

    /**
     * Caches the reflected system-properties class so the lookup runs at most once. It stays null
     * while the class cannot be found, and each later call then tries the lookup again.
     */
    private static Class systemPropertiesClass = null;

    /**
     * Property names read in this order by buildHWProperty2, each followed by a pipe. The order
     * fixes the field positions in getHardwareState.
     */
    private static final String[] keys2 = {"sys.usb.config", "persist.sys.usb.config", "sys.usb.state", "gsm.version.baseband", "gsm.version.ril-impl", "wifi.interface", "gsm.sim.state", "gsm.sim.state.2"};

    /**
     * Property names read in this order by buildHWProperty1. They become trailing fields of
     * getHardwareInfo.
     */
    private static final String[] keys1 = {"ro.build.product", "ro.product.cpu.abi", "ro.product.cpu.abi2", "ro.build.description"};

    /**
     * Feature names checked in order by buildSystemFeature. The accelerometer name appears twice
     * in the ten entries, so it yields two identical flags and the output always has ten fields.
     */
    private static final String[] SYSTEMFEATUREKEYS = {"android.hardware.wifi", "android.hardware.bluetooth", "android.hardware.bluetooth_le", "android.hardware.telephony", "android.hardware.usb.accessory", "android.hardware.location.gps", "android.hardware.nfc", "android.hardware.sensor.accelerometer", "android.hardware.sensor.accelerometer", "android.hardware.sensor.gyroscope"};

    /**
     * Appends each keys1 property and a pipe, then the fixed fields "1|0|". A property that cannot
     * be read is appended as the text "null", because getProperty returns null on failure.
     */
    private static final String buildHWProperty1() {
        StringBuffer buffer = new StringBuffer(200);
        for (String key : keys1) {
            buffer.append(getProperty(key));
            buffer.append("|");
        }
        buffer.append("1");
        buffer.append("|");
        buffer.append("0");
        buffer.append("|");
        return buffer.toString();
    }

    /**
     * Appends each keys2 property and a pipe, then the two battery-file flags from checkFile. The
     * result therefore ends with a pipe.
     */
    private static final String buildHWProperty2() {
        StringBuffer buffer = new StringBuffer(200);
        for (String key : keys2) {
            buffer.append(getProperty(key));
            buffer.append("|");
        }
        buffer.append(checkFile());
        return buffer.toString();
    }

    /**
     * Writes a 1 or 0 per SYSTEMFEATUREKEYS entry, each followed by a pipe. For example, Wi-Fi and
     * Bluetooth present and all others absent gives "1|1|0|0|0|0|0|0|0|0|".
     */
    private static final String buildSystemFeature(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder builder = new StringBuilder(1000);
        for (String feature : SYSTEMFEATUREKEYS) {
            builder.append(boolean2Integer(pm.hasSystemFeature(feature)));
            builder.append("|");
        }
        return builder.toString();
    }

    private static long bytes2MillionBytes(long total, long bytes) {
        return (total / 1024L) * (bytes / 1024L);
    }

    /**
     * Writes 1 or 0 for whether each of the two power-supply sysfs files exists, each flag
     * followed by a pipe, for example "1|0|".
     */
    private static String checkFile() {
        String[] keys = {"/sys/class/power_supply/battery/voltage_now",
                "/sys/class/power_supply/battery/temp"};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            builder.append(new File(key).exists() ? 1 : 0);
            builder.append("|");
        }
        return builder.toString();
    }

    /**
     * Divides by 1024 at most three times with integer truncation and appends the matching unit.
     * For example, 5,000,000 becomes 4882 KB and then 4 MB, giving "4MB". Values below 1024 get no
     * unit, so 512 gives "512".
     */
    private static String fileSize(long value) {
        StringBuilder builder = new StringBuilder();
        String unit = "";
        if (value >= 1024L) {
            value = value / 1024L;
            unit = "KB";
            if (value >= 1024L) {
                value = value / 1024L;
                unit = "MB";
                if (value >= 1024L) {
                    value = value / 1024L;
                    unit = "GB";
                }
            }
        }
        builder.append(value);
        builder.append(unit);
        return builder.toString();
    }


    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAppCount() {

        return 0;
    }

    public static String getAppDection() {
        return null;
    }

    public static String getAppVersion() {
        return null;
    }

    public static String getBasebandVersion() {
        return DeviceInfoUtil.getPropertyByDefaultValue("gsm.version.baseband", "unknown");
    }

    public static String getBootTime() {
        return null;
    }

    /**
     * Registering with a null-acting receiver for the sticky ACTION_BATTERY_CHANGED intent returns
     * the last battery broadcast at once. Only that return value is used, and the receiver is
     * unregistered before returning.
     */
    public static float getBatteryLevel(Context context) {

        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        Intent batteryIntent = context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra("level", 0);
        int scale = batteryIntent.getIntExtra("scale", 100);
        // The arithmetic is integer before conversion to float, so the fraction is dropped. For
        // example, level 1 and scale 3 gives 100*1/3 = 33, and level 45 and scale 100 gives 45.
        float batteryLevel = 100 * level / scale;
        context.unregisterReceiver(batteryReceiver);
        return batteryLevel;
    }

    /**
     * 电池的充电状态
     */
    public static String getBatteryState(Context context) {
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        Intent intent = context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Defaults to -1 when the status extra is missing, which maps to "unknown". Any status
        // other than charging or full, including the platform's own unknown code, falls to
        // "Unplugged".
        int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        String chargingState = "unknown";
        switch (state) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                chargingState = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                chargingState = "Fully Charged";
                break;
            case -1:
                chargingState = "unknown";
                break;
            default:
                chargingState = "Unplugged";
        }

        context.unregisterReceiver(batteryReceiver);
        return chargingState;
    }

    public static String getBusiness() {
        return null;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildFingerPrint() {
        return Build.FINGERPRINT;
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }

    /**
     * Return the build serial.
     *
     * @return the build serial
     */
    public static String getBuildSerial() {
        return Build.SERIAL;

    }

    /**
     * Builds the serving cell first, then for GSM its neighbours, which copy the serving cell's
     * MCC and MNC. It returns an empty list when there is no telephony service, no operator
     * string, or a location that is neither GSM nor CDMA.
     */
    public static List<CellInfo> getCellInfoList(Context context) {

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cellInfos = new ArrayList<>();
        if (mTelephonyManager == null)
            return cellInfos;
        CellLocation location = mTelephonyManager.getCellLocation();
        if (location instanceof GsmCellLocation) {
            GsmCellLocation loc = (GsmCellLocation) location;
            if (loc == null)
                return cellInfos;

            if (mTelephonyManager.getNetworkOperator() == null || mTelephonyManager.getNetworkOperator().length() == 0)
                return cellInfos;
            CellInfo cellInfo = new CellInfo();

            try {
                // The operator string is MCC plus MNC. For example, "46001" gives MCC 460 and MNC
                // "01", which parses to 1. A string shorter than five characters throws here.
                cellInfo.setMcc(Integer.parseInt(mTelephonyManager.getNetworkOperator().substring(0, 3)));
                cellInfo.setMnc(Integer.parseInt(mTelephonyManager.getNetworkOperator().substring(3, 5)));
            } catch (Throwable t) {
                // On any parse failure the MCC becomes 460 even if it had already parsed, and the
                // MNC is 0 for GPRS or EDGE and 1 for every other network type.
                cellInfo.setMcc(460);
                switch (mTelephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        cellInfo.setMnc(0);
                        break;
                    default:
                        cellInfo.setMnc(1);
                        break;
                }
            }

            String radio = "gsm";
            // Only GPRS and EDGE are labelled "gsm". Every other network type on a GSM location is
            // labelled "wcdma", and neighbour cells get the same label.
            switch (mTelephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    radio = "gsm";
                    break;
                default:
                    radio = "wcdma";
                    break;
            }
            cellInfo.setCid(loc.getCid());
            cellInfo.setLac(loc.getLac());
            cellInfo.setRadioType(radio);
            cellInfos.add(cellInfo);

            List<NeighboringCellInfo> nearcells = mTelephonyManager.getNeighboringCellInfo();
            if (nearcells != null) {
                for (NeighboringCellInfo nearcell : nearcells) {
                    cellInfo = new CellInfo();
                    cellInfo.setCid(nearcell.getCid());
                    cellInfo.setMcc(cellInfos.get(0).getMcc());// likecellInfos同一个网络
                    cellInfo.setMnc(cellInfos.get(0).getMnc());
                    cellInfo.setLac(nearcell.getLac());
                    cellInfo.setRadioType(radio);
                    cellInfos.add(cellInfo);
                }
            }
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation loc = (CdmaCellLocation) location;
            if (loc == null) {
                return cellInfos;
            }
            if (mTelephonyManager.getNetworkOperator() == null
                    || mTelephonyManager.getNetworkOperator().length() == 0) {
                return cellInfos;
            }
            CellInfo cellInfo = new CellInfo();

            try {
                // Parses the whole operator string rather than a three-digit prefix, so "46003" is
                // stored as 46003. The MNC here comes from the CDMA system id, not from the
                // operator string.
                cellInfo.setMcc(Integer.parseInt(mTelephonyManager.getNetworkOperator()));
            } catch (Throwable t) {
                cellInfo.setMcc(460);
            }

            cellInfo.setCid(loc.getBaseStationId());
            cellInfo.setLac(loc.getNetworkId());
            cellInfo.setMnc(loc.getSystemId());
            cellInfo.setRadioType("cdma");
            cellInfos.add(cellInfo);
        }
        return cellInfos;
    }

    public static String getCh() {
        return null;
    }

    public static String getDpid() {
        return null;
    }

    /**
     * Counts entries whose whole name is "cpu" followed by digits, so "cpufreq" and "cpuidle" are
     * excluded. For example, cpu0 through cpu7 gives 8.
     */
    public static int getCpuCore() {
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        });
        int count = files.length;
        return count;
    }

    /**
     * Synchronized so that concurrent first calls do not race on the cache. It returns null when
     * the class is missing, and the property readers then fail inside their own try block and
     * return null.
     */
    private static final synchronized Class getSystemPropertiesClass() {
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }
            return systemPropertiesClass;
        } catch (ClassNotFoundException clas) {
            return null;
        }
    }

    /**
     * Return the CPU max freq.
     *
     * @return the CPU max freq
     */
    public static String getCpuFrequency() {
        // Returns only the first line of the sysfs file as raw text, or null if the file cannot be
        // opened or read.
        String CPU_MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        try {
            RandomAccessFile reader = new RandomAccessFile(CPU_MAX_FREQ_PATH, "r");
            String maxFreq = reader.readLine();
            reader.close();
            return maxFreq;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Return the CPU type。
     *
     * @return the CPU type
     */
    public static String getCpuStyle() {
        return System.getProperty("os.arch");
    }

    /**
     * Produces "CPU|Hardware|processorCount|accelName|accelVendor|gravityName|gravityVendor|" from
     * /proc/cpuinfo and the sensor service. On any exception it returns the exception's message
     * instead of this format.
     */
    public static final String getDeviceInfo(Context context) {

        try (BufferedReader bis = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")))) {
            StringBuilder builder = new StringBuilder(1000);
            String line = null;
            int processors = 0;
            String CPU = null;
            String Hardware = null;

            while ((line = bis.readLine()) != null) {
                // The lowercase "processor" lines appear once per core and are counted. The
                // capitalised "Processor" line carries the model name. The two checks are
                // case-sensitive, so they do not overlap.
                if (line.startsWith("processor")) {
                    processors++;
                }
                if (line.startsWith("Processor")) {
                    // Skips the last colon and the space after it. For example, "Processor\t:
                    // ARMv7 rev 1" gives "ARMv7 rev 1". If no such line exists, CPU stays null and
                    // is appended as "null", while Hardware falls back to "-".
                    CPU = line.substring(line.lastIndexOf(':') + 2);
                }
                if (line.startsWith("Hardware")) {
                    Hardware = line.substring(line.lastIndexOf(':') + 2);
                }
            }

            if (Hardware == null)
                Hardware = "-";

            builder.append(CPU);
            builder.append("|");
            builder.append(Hardware);
            builder.append("|");
            builder.append(processors);
            builder.append("|");

            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensorGy = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (sensorGy != null) {
                builder.append(sensorGy.getName());
                builder.append("|");
                builder.append(sensorGy.getVendor());
                builder.append("|");
            } else {
                builder.append("-");
                builder.append("|");
                builder.append("-");
                builder.append("|");
            }

            sensorGy = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

            if (sensorGy != null) {
                builder.append(sensorGy.getName());
                builder.append("|");
                builder.append(sensorGy.getVendor());
                builder.append("|");
            } else {
                builder.append("-");
                builder.append("|");
                builder.append("-");
                builder.append("|");
            }
            return builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return e.getLocalizedMessage();
        }
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Produces nine pipe-separated fields: device id, IMSI, a fixed "-", height*width of the
     * default display, total internal size, total external size, Wi-Fi MAC, SIM operator and the
     * network class from getNetworkType. The last field has no trailing pipe.
     */
    public static final String getExtension(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        StringBuilder builder = new StringBuilder(1000);
        builder.append(DeviceUtil.getDeviceId(context));
        builder.append("|");
        builder.append(DeviceUtil.getIMSI(context));
        builder.append("|");
        builder.append("-");
        builder.append("|");
        builder.append(display.getHeight()).append("*").append(display.getWidth());
        builder.append("|");
        builder.append(getTotalInternalMemorySize());
        builder.append("|");
        builder.append(getTotalExternalMemorySize());
        builder.append("|");
        builder.append(wm.getConnectionInfo().getMacAddress());
        builder.append("|");
        builder.append(telManager.getSimOperator());
        builder.append("|");
        builder.append(getNetworkType(context));
        return builder.toString();
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getDevicePixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "," + dm.heightPixels;
    }

    /**
     * Sixteen Build and locale fields, each followed by a pipe, then the buildHWProperty1 fields.
     * The whole string therefore ends with "1|0|".
     */
    public static final String getHardwareInfo(Context context) {
        StringBuilder builder = new StringBuilder(1000);
        builder.append(android.os.Build.BOARD);
        builder.append("|");
        builder.append(android.os.Build.BRAND);
        builder.append("|");
        builder.append(android.os.Build.PRODUCT);
        builder.append("|");
        builder.append(android.os.Build.DEVICE);
        builder.append("|");
        builder.append(android.os.Build.ID);
        builder.append("|");
        builder.append(context.getResources().getConfiguration().locale.getLanguage());
        builder.append("|");
        builder.append(context.getResources().getConfiguration().locale.getCountry());
        builder.append("|");
        builder.append(Build.MANUFACTURER);
        builder.append("|");
        builder.append(android.os.Build.MODEL);
        builder.append("|");
        builder.append(android.os.Build.VERSION.RELEASE);
        builder.append("|");
        builder.append(android.os.Build.VERSION.SDK_INT);
        builder.append("|");
        builder.append(Build.TAGS);
        builder.append("|");
        builder.append(android.os.Build.FINGERPRINT);
        builder.append("|");
        builder.append(android.os.Build.HARDWARE);
        builder.append("|");
        builder.append(android.os.Build.HOST);
        builder.append("|");
        builder.append(android.os.Build.TYPE);
        builder.append("|");
        builder.append(buildHWProperty1());
        return builder.toString();
    }

    /**
     * buildHWProperty2 already ends with a pipe, and another is appended here, so an empty field
     * separates the state flags from the feature flags.
     */
    public static final String getHardwareState(Context context) {
        StringBuilder builder = new StringBuilder(1000);
        builder.append(buildHWProperty2());
        builder.append("|");
        builder.append(buildSystemFeature(context));
        return builder.toString();
    }

    /**
     * Falls back to "unknown" only for null. An empty serial is returned as it is.
     */
    public static String getIccid(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String serialNumber = telephonyManager.getSimSerialNumber();
        if (serialNumber == null)
            serialNumber = "unknown";
        return serialNumber;
    }

    /**
     * Unlike getIccid, this treats both null and empty as missing and returns "unknown".
     */
    public static String getImei(Context ctx) {
        String deviceId = DeviceUtil.getDeviceId(ctx);
        if (TextUtils.isEmpty(deviceId))
            deviceId = "unknown";
        return deviceId;
    }

    public static String getImageHashList() {
        return null;
    }

    public static String getImsi(Context ctx) {
        return DeviceUtil.getIMSI(ctx);
    }

    public static String getInstallTime() {
        return null;
    }

    public static String getFirstLaunchTime() {
        return null;
    }

    public static String getKernelVersion() {
        // Reads only the first line of /proc/version. It returns "unknown" when the line does not
        // match the pattern, and null on an I/O error.
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/version"), 256)) {
            String line = br.readLine();
            // Group 1 is the kernel release, group 2 the parenthesised builder, group 3 the "#n"
            // build number and group 4 the text from the weekday onward. The gcc section is
            // required for a match.
            String pattern = "Linux version (\\S+) \\((\\S+?)\\) (?:\\(gcc.+? \\)) (#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)";
            Pattern p = Pattern.compile(pattern);
            Matcher matcher = p.matcher(line);
            if (!matcher.matches() || matcher.groupCount() < 4) {
                return "unknown";
            }
            // Joins the release, then the builder and build number on one line, then the tail,
            // with newlines between them, giving three lines.
            return matcher.group(1) + "\n" + matcher.group(2) + " " + matcher.group(3) + "\n" + matcher.group(4);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Calls the hidden two-argument get through reflection, so the platform returns defaultValue
     * when the property is unset. It logs and returns null on any reflection failure, including a
     * missing class.
     */
    public static final String getPropertyByDefaultValue(String property, String defaultValue) {
        try {
            Class<?> clazz = getSystemPropertiesClass();
            Method set = clazz.getDeclaredMethod("get", new Class[]{String.class, String.class});
            Object o = set.invoke(null, new Object[]{property, defaultValue});
            return o.toString();
        } catch (Exception e) {
            Log.e("", "", e);
            return null;
        }
    }

    /**
     * Uses the hidden one-argument get through reflection. It logs and returns null on failure,
     * and callers append that null as the text "null".
     */
    public static final String getProperty(String property) {
        String value = null;
        try {
            Class<?> clazz = getSystemPropertiesClass();
            Method set = clazz.getDeclaredMethod("get", new Class[]{String.class});
            Object o = set.invoke(null, new Object[]{property});
            value = o.toString();
            return value;
        } catch (Exception e) {
            Log.e("", "", e);
            return null;
        }
    }

    public static String getLocalizers() {
        return null;
    }

    /**
     * Produces seven pipe-separated fields: SSID, BSSID, a 1 or 0 connected flag, RSSI, MCC, MNC
     * and a fixed "-". A dash stands in for each field that is unavailable.
     */
    public static final String getLocationInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String ssid = info.getSSID();
        if (getNetworkType(context).equalsIgnoreCase("wifi") && !ssid.isEmpty()) {
            // Strips the first and last character of the SSID, which are the surrounding quotes.
            // For example, "\"HomeNet\"" becomes HomeNet.
            builder.append(ssid.substring(1, ssid.length() - 1));
            builder.append('|');
            builder.append(info.getBSSID());
            builder.append('|');
            builder.append("1").append("|");
            builder.append(info.getRssi());
            builder.append('|');
        } else {
            builder.append("-").append("|");
            builder.append("-").append("|");
            builder.append("0").append("|");
            builder.append("-");
            builder.append('|');
        }

        if (!mTelephonyManager.getNetworkOperator().isEmpty()) {
            // The first three characters are taken as the MCC and the rest as the MNC. For
            // example, "46001" gives "460" and "01".
            builder.append(mTelephonyManager.getNetworkOperator().substring(0, 3));
            builder.append('|');
            builder.append(mTelephonyManager.getNetworkOperator().substring(3));
            builder.append('|');
        } else {
            builder.append("-").append("|");
            builder.append("-").append("|");
        }
        return builder.append("-").append('|').toString();
    }

    public static String getLocation() {
        return null;
    }

    public static String getLocstatus() {
        return null;
    }

    public static String getLocalTime() {
        return null;
    }

    public static String getMacAddress(Context ctx) {
        String macAddress = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if (macAddress == null)
            macAddress = "unknown";
        return macAddress;
    }

    public static String getMagic() {
        return null;
    }

    public static String getMedium() {
        return "android";
    }

    public static final String getParty1() {
        return "1.0";
    }

    public static final String getPlatformInfo() {
        return Build.VERSION.SDK;
    }

    public static String getMusicHash(Context context) {
        return null;
    }

    public static String getFingerVersion() {
        return "3.141592653589793238462643";
    }

    /**
     * Walks the installed apps in the order the package manager returns them. It keeps the first
     * 20 without the system flag, as "package:flags;" entries joined with no separator, and
     * returns an empty string when there are none.
     */
    public static String getNonSysApplicationInfo(Context context) {
        PackageManager pmgr = context.getPackageManager();
        List<ApplicationInfo> apps = pmgr.getInstalledApplications((PackageManager.GET_META_DATA));
        int count = 0;
        String infos = "";
        Iterator<ApplicationInfo> iterator = apps.iterator();
        while (iterator.hasNext() && count < 20) {
            ApplicationInfo applicationinfo = iterator.next();
            if ((applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                infos = infos + applicationinfo.packageName + ":" + applicationinfo.flags + ";";
                count++;
            }
        }
        return infos;
    }

    public static String getNonSystemApp10(PackageManager pm) {
        return null;
    }

    public static String getOs() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getPushToken() {
        return null;
    }

    public static String getPhoneNumber(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String line1Number = telephonyManager.getLine1Number();
        return line1Number == null ? "unknown" : line1Number;
    }

    public static String getNetworkOperator(Context ctx) {
        return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    public static long getServerTime() {
        return 0L;
    }

    /**
     * @param telephonyManager 接口
     * @return 是否游荡：0为不是，1为是。
     */
    public static int getRoam(TelephonyManager telephonyManager) {
        // The initial -1 is always overwritten, so only 1 or 0 is returned.
        int nRet = -1;
        if (telephonyManager.isNetworkRoaming()) {
            nRet = 1;
        } else {
            nRet = 0;
        }
        return nRet;
    }

    /**
     * Counts the eight listed directories that do NOT contain an "su" file. A result of 8 means
     * none was found. For example, su present only in /system/xbin gives 7.
     */
    public static int getRoot() {
        int count = 0;
        String[] commands = new String[]{
                "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
        };
        for (int i = 0; i < commands.length; i++) {
            if (!new File(commands[i] + "su").exists()) {
                count += 1;
            }
        }
        return count;
    }

    public static String getSource() {
        return null;
    }

    /**
     * Returns "availableBytes@totalBytes" for external storage. Both values are block counts
     * multiplied by the block size, in bytes.
     */
    public static String getStorage() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long count = fs.getBlockCount();
        long size = fs.getBlockSize();
        long available = fs.getAvailableBlocks();
        return available * size + "@" + count * size;
    }

    public static String getSystemApp10(PackageManager pm) {
        return null;
    }

    /**
     * Mirrors getNonSysApplicationInfo but keeps only apps with the system flag, again capped at
     * the first 20 found.
     */
    public static String getSysApplicationInfo(Context context) {
        PackageManager pmgr = context.getPackageManager();
        List<ApplicationInfo> apps = pmgr.getInstalledApplications((PackageManager.GET_META_DATA));
        int count = 0;
        String infos = "";
        Iterator<ApplicationInfo> iterator = apps.iterator();
        while (iterator.hasNext() && count < 20) {

            ApplicationInfo applicationinfo = iterator.next();
            if ((applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                infos = infos + applicationinfo.packageName + ":" + applicationinfo.flags + ";";
                count++;
            }
        }
        return infos;
    }

    public static float getSystemVolume(AudioManager mgr) {
        // The arithmetic is integer before conversion to float. For example, volume 5 with a
        // maximum of 7 gives 500/7 = 71.
        return (100 * mgr.getStreamVolume(AudioManager.STREAM_SYSTEM)) / mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    }

    public static String getProp() {
        return null;
    }

    /**
     * Total capacity of the external storage volume, formatted by fileSize.
     */
    private static String getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return fileSize(totalBlocks * blockSize);
    }

    /**
     * Total capacity of the data partition, formatted by fileSize.
     */
    private static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return fileSize(totalBlocks * blockSize);
    }

    public static String getUuid() {
        return null;
    }

    /**
     * Returns the subtype name, such as "LTE", only when the active network's type name is
     * "MOBILE" and a subtype exists. Wi-Fi, no network and an empty subtype all give "unknown".
     */
    public static String getNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        String networkTypeName = activeNetworkInfo == null ? "" : activeNetworkInfo.getTypeName();
        String networkSubtypeName = activeNetworkInfo == null ? "" : activeNetworkInfo.getSubtypeName();
        if ("MOBILE".equals(networkTypeName) && !TextUtils.isEmpty(networkSubtypeName)) {
            return networkSubtypeName;
        }
        return "unknown";
    }

    /**
     * Return the active network as "wifi", "2G", "3G" or "4G", "null" without a network.
     */
    private static final String getNetworkType(Context context) {
        // The result is the text "null" when there is no active network, and an empty string for
        // Wi-Fi-less non-mobile types or unlisted mobile subtypes. getLocationInfo relies on the
        // exact value "wifi".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return "null";
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    break;
            }
        }
        return "";
    }

    public static String getWifiIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int ipAddress = info.getIpAddress();
        return (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
                + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
    }

    private static final int boolean2Integer(boolean value) {
        return value ? 1 : 0;
    }

    public static String getAccelerometerInfoList() {
        return null;
    }

    /**
     * Return the current WiFi info list.
     *
     * @return the current WiFi info list
     */
    public static List<ConnectWifiInfo> getWifiMacAddress(Context context) {
        // Returns null rather than an empty list when the service, the connection info or the
        // BSSID is missing. Otherwise it returns a one-element list with the SSID exactly as
        // reported, quotes included.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        if (wInfo == null) {
            return null;
        }

        if (wInfo.getBSSID() == null) {
            return null;
        }
        return Collections.singletonList(new ConnectWifiInfo(wInfo.getSSID(), wInfo.getRssi(), wInfo.getBSSID()));
    }

    /**
     * Return the scanned WiFi info list.
     *
     * @return the scanned WiFi info list
     */
    public static List<WifiMacInfo> getWifimaclist(Context context) {
        // Keeps at most the first three scan results, in the order the platform returns them, as
        // SSID and BSSID pairs.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<WifiMacInfo> infoList = new ArrayList<>();
        for (int i = 0; i < 3 && i < scanResults.size(); i++) {
            infoList.add(new WifiMacInfo(scanResults.get(i).SSID,
                    scanResults.get(i).BSSID));
        }
        return infoList;
    }


}
