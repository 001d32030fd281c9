package com.zt.base.helper;

import android.content.Context;

import com.zt.base.config.ZTConfig;

/**
 * Keeps the settings current. They come from the settings file, read once; a forced update reads
 * it again.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getIntance() {
        return instance;
    }

    public void updateConfig(Context context, boolean force) {
        if (force) {
            ZTConfig.init(context);
        }
    }
}
