// Stand-in for the platform's foundation context holder: keeps the application Context that the
// app sets at start-up and the activity that is currently resumed.
package ctrip.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class FoundationContextHolder {

    /** The application Context, or null until the app sets it. */
    public static Context context;

    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static Context getContext() {
        return context;
    }

    /** Keeps the given Context's application Context; an Application also starts activity tracking. */
    public static void setContext(Context ctx) {
        if (ctx == null) {
            context = null;
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        if (app instanceof Application) {
            setApplication((Application) app);
        }
    }

    public static void setApplication(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        context = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Application getApplication() {
        if (application == null && context instanceof Application) {
            return (Application) context;
        }
        return application;
    }

    /** The activity last created or resumed and not yet destroyed, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
