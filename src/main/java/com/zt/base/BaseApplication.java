package com.zt.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zt.base.init.AppInitManager;
import com.zt.main.init.CTClientIdTask;
import com.zt.main.init.CTConfigTask;
import com.zt.main.init.CTDbTask;
import com.zt.main.init.CTLoginTask;
import com.zt.main.init.CTSecurityUtilTask;
import com.zt.main.init.CTTripAdTask;
import com.zt.main.init.ZTScreenShotTask;
import com.zt.main.init.ZTThirdAdTask;
import com.zt.main.init.ZTURLTask;
import com.zt.train6.service.RuleServer;

import ctrip.foundation.FoundationContextHolder;

/**
 * The app's Application: keeps the application context for the whole app, tracks whether the app
 * is in the foreground, and runs the start-up set-up that subclasses extend.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static BaseApplication app;

    /** True while at least one of the app's screens is started. */
    protected boolean isForegroud;
    private int startedActivities;

    public static Context getContext() {
        return app;
    }

    public static BaseApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        FoundationContextHolder.setApplication(this);
        registerActivityLifecycleCallbacks(this);
        initClientInfo();
        // The settings come first: the tasks after them read Config.
        AppInitManager.INSTANCE
                .addTask(CTConfigTask.INSTANCE)
                .addTask(CTDbTask.INSTANCE)
                .addTask(CTClientIdTask.INSTANCE)
                .addTask(CTLoginTask.INSTANCE)
                .addTask(CTSecurityUtilTask.INSTANCE)
                .addTask(CTTripAdTask.INSTANCE)
                .addTask(ZTThirdAdTask.INSTANCE)
                .addTask(ZTURLTask.instance)
                .addTask(ZTScreenShotTask.INSTANCE)
                .init(this);
        registerJsonView();
    }

    /** The app's rule service (the train module's); none unless the app gives one. */
    public RuleServer getRuleServer() {
        return null;
    }

    /** Sets the static client settings (Config) of this app; subclasses give their own. */
    public void initClientInfo() {
    }

    /** Registers the JSON view classes that JSON layouts name; subclasses add their own. */
    protected void registerJsonView() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForegroud = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        isForegroud = startedActivities > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
