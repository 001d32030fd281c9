/*
 * Compares a remote upgrade config with the installed version and, when the config is newer, asks
 * the user through a two-button dialog. Choosing to upgrade opens the download URL in a viewer
 * app, and declining a forced upgrade closes the activity.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zt.base.model.AppUpgradeConfigModel;
import com.zt.base.uc.OnSelectDialogListener;

/**
 * Offers the upgrade the settings describe when its version code is above the app's: the
 * download address opens in the browser. A forced upgrade cannot be put off.
 */
public class AppUpgradeManager {
    private final Activity activity;
    private final AppUpgradeConfigModel upgrade;

    public AppUpgradeManager(Activity activity, AppUpgradeConfigModel upgrade) {
        this.activity = activity;
        this.upgrade = upgrade;
    }

    private boolean hasNewVersion() {
        // The comparison is strictly greater: config 120 against installed 119 offers the upgrade,
        // while 119 against 119 does not. An empty URL also means there is nothing to offer.
        return upgrade.getVersionCode() > AppUtil.getVersionCode(activity) && !TextUtils.isEmpty(upgrade.getUpgradeUrl());
    }

    public void checkUpdate() {
        if (!hasNewVersion()) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        // Falls back to a generated title with the version name when the config gives none.
        String title = TextUtils.isEmpty(upgrade.getUpgradeTitle()) ? "发现新版本 " + upgrade.getVersionName() : upgrade.getUpgradeTitle();
        OnSelectDialogListener listener = new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean upgradeNow) {
                if (upgradeNow) {
                    download();
                } else if (upgrade.isForceUpdate()) {
                    activity.finish();
                }
            }
        };
        // The decline label and the last argument both depend on the force flag.
        BaseBusinessUtil.selectDialog(activity, listener, title, upgrade.getUpgradeDesc(),
                upgrade.isForceUpdate() ? "退出" : "以后再说", "立即升级", !upgrade.isForceUpdate());
    }

    private void download() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.getUpgradeUrl())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
        }
    }
}
