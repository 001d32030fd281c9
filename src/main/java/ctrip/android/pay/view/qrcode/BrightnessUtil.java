/*
 * Reads and writes the system screen-brightness settings through the application's content
 * resolver, and sets the brightness of a single activity window. Lookups that fail with
 * SettingNotFoundException fall back to 0 or false instead of throwing, and each method defers to
 * a loaded hotfix patch first.
 */
package ctrip.android.pay.view.qrcode;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import ctrip.foundation.FoundationContextHolder;

import hotfix.patch.dispatch.PatchDispatcher;

public class BrightnessUtil {
    /**
     * 获取系统当前亮度
     */
    public static int getSystemBrightness() {
        // a loaded hotfix patch replaces the method body
        if (PatchDispatcher.getPatch("", 2) != null) {
            return (Integer) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], null);
        }
        // Returned unchanged when the setting cannot be found, so 0 also stands for an unknown
        // value.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(FoundationContextHolder.getApplication().getContentResolver(), "");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 获取当前亮度模式是否为自动模式
     */
    public static boolean isAutoBrightness() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], null);
        }
        try {
            // True only when the stored mode equals SCREEN_BRIGHTNESS_MODE_AUTOMATIC; a missing
            // setting yields false.
            return Settings.System.getInt(FoundationContextHolder.getApplication().getContentResolver(), "") == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭自动亮度功能
     */
    public static void stopAutoBrightness() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], null);
            return;
        }
        // Writing Settings.System needs the app to hold the write-settings permission; without it
        // the platform throws SecurityException.
        Settings.System.putInt(FoundationContextHolder.getApplication().getContentResolver(), "", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * 开启自动亮度功能
     */
    public static void startAutoBrightness() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], null);
            return;
        }
        Settings.System.putInt(FoundationContextHolder.getApplication().getContentResolver(), "", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 设置当前窗口亮度
     */
    public static void setSystemBrightness(Activity activity, float value) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{value}, null);
            return;
        }
        // Changes only this activity window's attributes, not the stored system setting;
        // screenBrightness takes values from 0 to 1, and a negative value makes the window follow
        // the user's preference.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        activity.getWindow().setAttributes(lp);
    }
}
