package com.zt.train.helper;

import android.content.Context;

import com.zt.base.helper.ConfigManager;

/**
 * Brings the app's settings up to date when a home page comes back: through
 * {@link ConfigManager}; force reads them again.
 */
public class StartupSyncManager {

    private static final StartupSyncManager instance = new StartupSyncManager();

    public static StartupSyncManager getInstance() {
        return instance;
    }

    public void sync(Context context, boolean force) {
        ConfigManager.getIntance().updateConfig(context, force);
    }
}
