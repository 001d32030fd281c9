// Starts the ark app in its host: Robolectric stands in for the Android device (it is no emulator and
// shows no window), and the backend stand-in, with the 12306 stand-in, runs in the same process. The
// run walks the ark as a user does - the launcher, the home, a train search to the train list and a
// train's seats, booking, which asks for the 12306 sign-in (the captcha the stand-in issued is read
// from its store), then a bus search to the bus list - and prints what each screen shows with a
// picture of it under target/screens/.
package arkhost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.bus.model.CityModel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import apphost.Screens;
import stubserver.BackendServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

public class StartArk {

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
            String api = "http://127.0.0.1:" + server.start(0) + BackendServer.PATH;
            System.setProperty(ApiClient.BASE_URL_PROPERTY, api);
            System.setProperty("ark.ticket_base_url", api + "/kyfw");
            try {
                walk(server.getStore());
            } finally {
                server.stop();
            }
        }

        private void walk(Store store) throws Exception {
            // 1. The launcher opens the home.
            Activity launch = Robolectric.buildActivity(com.weltarex.bus.ark.LaunchActivity.class).setup().get();
            Activity home = open(shadowOf(launch).getNextStartedActivity());
            Screens.show("home", home);

            // 2. Train search: the train list the 12306 stand-in computed.
            home.findViewById(R.id.train_radiu_button).performClick();
            home.findViewById(R.id.search_train_btn).performClick();
            Activity trains = open(shadowOf(home).getNextStartedActivity());
            Screens.show("train list", trains);

            // 3. A train's seats; booking a seat with tickets left asks a signed-out user for the 12306 sign-in.
            shadowOf((ListView) trains.findViewById(R.id.ticket_list)).performItemClick(0);
            Activity seats = open(shadowOf(trains).getNextStartedActivity());
            Screens.show("train seats", seats);
            ListView rows = seats.findViewById(R.id.trainListView);
            for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
                View book = rows.getAdapter().getView(i, null, rows).findViewById(R.id.ark_seat_book);
                if (book != null && book.isEnabled()) {
                    book.performClick();
                    break;
                }
            }
            Screens.settle();
            ShadowActivity.IntentForResult login = shadowOf(seats).getNextStartedActivityForResult();
            if (!((com.weltarex.bus.ark.TrainBookActivity) seats).isBeforeCutoff()) {
                // past the day's booking cutoff (the setting bookTimeLimit) the page says so and books nothing
                System.out.println("\nbooking closed: " + shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            } else if (login == null) {
                Screens.show("train seats after booking", seats);
            } else {
                signIn12306(store, open(login.intent));
            }

            // 4. Bus search from 北京 to 天津: the bus list the backend stand-in found.
            home.findViewById(R.id.bus_radiu_button).performClick();
            home.findViewById(R.id.bus_from_layout).performClick();
            pickCity(home, "北京");
            home.findViewById(R.id.bus_to_layout).performClick();
            pickCity(home, "天津");
            home.findViewById(R.id.search_bus_btn).performClick();
            Screens.show("bus list", open(shadowOf(home).getNextStartedActivity()));
        }

        /** Types the stand-in's 12306 account and the captcha it issued for this sign-in. */
        private void signIn12306(Store store, Activity login) throws Exception {
            Screens.show("12306 sign-in", login);
            List<JSONObject> sessions = store.all("kyfw_sessions");
            ((EditText) login.findViewById(R.id.editTextUser12306)).setText("wangwu12306");
            ((EditText) login.findViewById(R.id.editTextPwd12306)).setText("ww123456");
            ((EditText) login.findViewById(R.id.editTextCaptcha12306)).setText(sessions.get(sessions.size() - 1).getString("code_login"));
            login.findViewById(R.id.buttonLogin).performClick();
            Screens.settle();
            System.out.println("\n12306 sign-in " + (login.isFinishing() ? "done: the stand-in's session is signed in as "
                    + store.all("kyfw_sessions").get(sessions.size() - 1).getString("account") : "refused"));
        }

        /** Picks the city named name in the bus city chooser the home opened, and hands the answer back. */
        private void pickCity(Activity home, String name) throws Exception {
            Intent opened = shadowOf(home).getNextStartedActivity();
            Activity chooser = open(opened);
            ListView list = chooser.findViewById(R.id.city_city_list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((CityModel) list.getAdapter().getItem(i)).getName())) {
                    shadowOf(list).performItemClick(i);
                    break;
                }
            }
            shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        }

        private static Activity open(Intent intent) throws Exception {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Screens.settle();
            return activity;
        }
    }
}
