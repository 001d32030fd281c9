package com.zt.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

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
