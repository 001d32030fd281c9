// Starts the app in its host: Robolectric stands in for the Android device (it is no emulator and
// shows no window), and the backend stand-in runs in the same process. The run walks the start the
// way a user does - guide pager, "enter", main screen and its tabs, signing in through the app's
// login screen where the orders tab asks for it - and prints what each screen shows (its
// visible texts) and saves a picture of it under target/screens/.
package apphost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
            show("guide pager, page 1 of " + pager.getAdapter().getCount(), splash);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle();
            show("guide pager, last page", splash);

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
            settle();
            show("login screen", login);
            String code = server.getStore().first("verify_codes", c -> mobile.equals(c.getString("mobile"))).getString("code");
            ((TextView) login.findViewById(R.id.etCode)).setText(code);
            login.findViewById(R.id.agree_protocol_layout).performClick();
            login.findViewById(R.id.btnLogin).performClick();
            settle();
            System.out.println("\nsigned in as " + CTLoginManager.getInstance().getUserID());
            controller.restart();
            shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            controller.resume();
            settle();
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
            settle();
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
            settle();
            searchBusLines(activity);
            show(screen.getSimpleName(), activity);
            ViewPager tabs = activity.findViewById(R.id.viewPager);
            if (tabs != null && tabs.getAdapter() != null) {
                for (int i = 1; i < tabs.getAdapter().getCount(); i++) {
                    tabs.setCurrentItem(i, false);
                    settle();
                    signIn(server, controller, "13800000001");
                    show(screen.getSimpleName() + ", tab " + (i + 1), activity);
                }
            }
        }

        /** Lets the backend's replies reach the screen. */
        private static void settle() throws InterruptedException {
            for (int i = 0; i < 25; i++) {
                Thread.sleep(40);
                ShadowLooper.idleMainLooper();
            }
        }

        private static void show(String name, Activity activity) throws IOException {
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("\n== " + name);
            for (String text : texts) {
                System.out.println("   " + text);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, name.replaceAll("[^A-Za-z0-9]+", "-") + ".png");
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + file.getPath() + ")");
        }

        private static void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim().replace('\n', ' '));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // Of a pager's pages only the one on screen counts.
                    if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) {
                        collect(child, texts);
                    }
                }
            }
        }
    }
}
