// Starts the app in its host: Robolectric stands in for the Android device (it is no emulator and
// shows no window), and the backend stand-in runs in the same process. The run walks the start the
// way a user does - guide pager, "enter", main screen and its tabs, signing in through the app's
// login screen where the orders tab asks for it - and prints what each screen shows (its
// visible texts) and saves a picture of it under target/screens/.
package apphost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weltarex.bus.R;
import com.zt.base.config.ZTConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the run stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            BackendServer server = new BackendServer(Store.seeded());
            System.setProperty(ZTConfig.API_BASE_URL_PROPERTY,
                    "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
            try {
                walk(server);
            } finally {
                server.stop();
            }
        }

        private void walk(BackendServer server) throws Exception {
            // 1. The launcher: the guide pager.
            Activity splash = Robolectric.buildActivity(com.weltarex.bus.main.SplashViewPagerActivity.class).setup().get();
            ViewPager pager = splash.findViewById(R.id.viewPager);
            Screens.show("guide pager, page 1 of " + pager.getAdapter().getCount(), splash);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            Screens.settle();
            Screens.show("guide pager, last page", splash);

            // 2. "Enter" on the last page starts the main screen.
            View enter = ((ViewGroup) pager.findViewById(R.id.id_btn_launch)).getChildAt(0);
            enter.performClick();
            Intent main = shadowOf(splash).getNextStartedActivity();
            System.out.println("\nenter starts " + main.getComponent().getClassName());
            open(server, main);
        }

        /**
         * The orders tab asks a signed-out user to sign in: its button opens the app's login
         * screen, where the run types the mobile, asks for a code and types the code the backend
         * issued (the stand-in sends no SMS: the run reads the code from its store).
         */
        private void signIn(BackendServer server, ActivityController<? extends Activity> controller, String mobile) throws Exception {
            Activity main = controller.get();
            View button = main.findViewById(R.id.busOrderLoginBtn);
            if (button == null || !button.isShown()) {
                return;
            }
            button.performClick();
            controller.pause().stop();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            Activity login = Robolectric.buildActivity(
                    Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    request.intent).setup().get();
            ((TextView) login.findViewById(R.id.etPhoneNumber)).setText(mobile);
            login.findViewById(R.id.btnSendCode).performClick();
            Screens.settle();
            Screens.show("login screen", login);
            String code = server.getStore().first("verify_codes", c -> mobile.equals(c.getString("mobile"))).getString("code");
            ((TextView) login.findViewById(R.id.etCode)).setText(code);
            login.findViewById(R.id.agree_protocol_layout).performClick();
            login.findViewById(R.id.btnLogin).performClick();
            Screens.settle();
            System.out.println("\nsigned in as " + CTLoginManager.getInstance().getUserID());
            controller.restart();
            shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            controller.resume();
            Screens.settle();
        }

        /** On the bus query tab: from 北京 to 天津, search. */
        private void searchBusLines(Activity activity) throws Exception {
            TextView from = activity.findViewById(R.id.busFromCity);
            if (from == null || !from.isShown()) {
                return;
            }
            from.setText("北京");
            ((TextView) activity.findViewById(R.id.busToCity)).setText("天津");
            activity.findViewById(R.id.busSearch).performClick();
            Screens.settle();
        }

        private void open(BackendServer server, Intent intent) throws Exception {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller;
            try {
                controller = Robolectric.buildActivity(screen, intent).setup();
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println("\n== " + screen.getSimpleName() + " stops: " + cause);
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (!frame.getClassName().startsWith("java.") && !frame.getClassName().startsWith("android.")) {
                        System.out.println("   at " + frame);
                        break;
                    }
                }
                return;
            }
            Activity activity = controller.get();
            Screens.settle();
            searchBusLines(activity);
            Screens.show(screen.getSimpleName(), activity);
            ViewPager tabs = activity.findViewById(R.id.viewPager);
            if (tabs != null && tabs.getAdapter() != null) {
                for (int i = 1; i < tabs.getAdapter().getCount(); i++) {
                    tabs.setCurrentItem(i, false);
                    Screens.settle();
                    signIn(server, controller, "13800000001");
                    Screens.show(screen.getSimpleName() + ", tab " + (i + 1), activity);
                }
            }
        }
    }
}
