/*
 * Static helpers for the video player: time formatting, local-path checks, the auto-rotate
 * setting, a device brand and model match, finding an Activity behind a Context, and showing or
 * hiding a TextView by its text.
 */
package ctrip.base.ui.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class CTVideoPlayerUtil {
    public static String formatTime(long millis) {
        // Values at or below zero, or of a full day (86,400,000 ms) or more, all show as 00:00.
        if (millis <= 0 || millis >= 86400000) {
            return "00:00";
        } else {
            // For 3,725,000 ms this gives 5 seconds, 2 minutes and 1 hour; the three-value pattern
            // is used only when hours are non-zero.
            long seconds = (millis / 1000) % 60;
            long minutes = (millis / 60000) % 60;
            long hours = millis / 3600000;
            StringBuilder sb = new StringBuilder();
            Formatter formatter = new Formatter(sb, Locale.getDefault());
            return hours > 0 ? formatter.format("", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}).toString() : formatter.format("", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}).toString();
        }
    }

    /**
     * Each entry is a brand and a model fragment, read as index 0 and index 1 by needHandleMobile.
     */
    public static List<String[]> getMobileList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new String[]{"", ""});
        arrayList.add(new String[]{"", ""});
        return arrayList;
    }

    public static boolean isLocalFile(String path) {
        // Anything starting with http, including https, counts as remote; a local path must exist
        // and be non-empty, and any exception during the check gives false.
        if (path != null && !path.startsWith("http")) {
            try {
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean isOpenSystemRotation(Context context) {
        try {
            // accelerometer_rotation is the system auto-rotate switch; only the value 1 counts as
            // on, and a missing setting gives false.
            if (Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation") != 1) {
                return false;
            }
            return true;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean needHandleMobile() {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        if (brand == null || model == null) {
            return false;
        }
        for (String[] mobile : getMobileList()) {
            // The uppercased brand must equal the entry exactly, while the uppercased model only
            // has to contain the entry's fragment.
            if (brand.toUpperCase().equals(mobile[0]) && model.toUpperCase().contains(mobile[1])) {
                return true;
            }
        }
        return false;
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        } else {
            // Only a direct Activity or a React Native ThemedReactContext is resolved; other
            // wrappers are not unwrapped and give null.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ThemedReactContext) {
                return ((ThemedReactContext) context).getCurrentActivity();
            }
            return null;
        }
    }

    public static void setTextViewVisible(TextView textView, String text) {
        if (textView == null) {
        } else {
            // Null or empty text hides the view without changing its current text.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
