package com.zt.base.loader;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.loader.adver.AbstractAdShowCallbackWrap;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Loads the optional modules packaged with the app. A third-party ad module provides a
 * ThirdAdManager (declared as a java.util.ServiceLoader service) for the ad slots it serves; a
 * build without one has no manager for any slot.
 */
public class ModuleLoader {

    /**
     * A third-party ad source for one slot ("splash", "banner", ...).
     */
    public interface ThirdAdManager {
        String getSlot();

        void init(Application app);

        void showSplashAd(Activity activity, int timeoutMillis, ViewGroup container, View skipView,
                          AbstractAdShowCallbackWrap callback);
    }

    private static final Map<String, ThirdAdManager> THIRD_AD_MANAGERS = new HashMap<>();

    public static synchronized void init(Application app) {
        THIRD_AD_MANAGERS.clear();
        for (ThirdAdManager manager : ServiceLoader.load(ThirdAdManager.class, ModuleLoader.class.getClassLoader())) {
            manager.init(app);
            THIRD_AD_MANAGERS.put(manager.getSlot(), manager);
        }
    }

    public static synchronized ThirdAdManager getThirdAdManager(String slot) {
        return THIRD_AD_MANAGERS.get(slot);
    }
}
