/*
 * Builds one selectable text block from Build fields, the display metrics and this package's
 * PackageInfo, so the whole block can be copied at once.
 */
package com.zt.base.debug;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.zt.base.BaseActivity;

/** The device, its screen and the app's version, to quote in a bug report. */
public class ZTDebugDeviceInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Stays empty if the package lookup fails, so the version line still prints, with no
        // value.
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName is followed by the integer versionCode; e.g. name 1.2.0 with code 120
            // prints as 1.2.0 (120).
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        text.setTextIsSelectable(true);
        text.setText("设备：" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n系统：Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\n屏幕：" + metrics.widthPixels + "x" + metrics.heightPixels + "  密度 " + metrics.density
                + "\n版本：" + version);
        setContentView(text);
    }
}
