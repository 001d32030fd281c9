package com.zt.base.debug;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zt.base.R;
import com.zt.base.ZTBaseActivity;
import com.zt.base.debug.util.ZTDebugUtils;
import com.zt.base.debug.widget.DebugItemView;

/**
 * The debug entrance: the app's version and whether this is a debug build, and the way to the
 * other debug tools.
 */
public class DebugSettingActivity extends ZTBaseActivity {

    static final String OTHER_DEBUG_ACTIVITY = "com.zt.base.debug.ZTDebugOtherActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_setting);
        initTitle(getString(R.string.base_debug_title));
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((DebugItemView) findViewById(R.id.debug_setting_version)).setDebugDesc(version);
        ((DebugItemView) findViewById(R.id.debug_setting_mode)).setDebugDesc(
                getString(ZTDebugUtils.isDebugMode() ? R.string.base_debug_on : R.string.base_debug_off));
        // The other tools are offered only in builds that carry their screen.
        final Intent other = new Intent().setClassName(this, OTHER_DEBUG_ACTIVITY);
        if (getPackageManager().resolveActivity(other, 0) == null) {
            findViewById(R.id.debug_setting_other).setVisibility(android.view.View.GONE);
        } else {
            findViewById(R.id.debug_setting_other).setOnClickListener(v -> startActivity(other));
        }
    }
}
