/*
 * Opens a train's booking screen the way a user does: setUp lists tomorrow's 上海-北京 trains from the
 * stub's 12306 data, taps the first and builds the screen from the started intent. It then waits
 * for the stops to load. The seat ListView has header rows, so seat class i sits at adapter
 * position headers + i, and the stops fill the last adapter row. The tests check counts, stops,
 * the train cache and the favourite. They then follow the book button to the screen each sign-in
 * state leads to, the booking cutoff, and the interval offer for a sold-out seat.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.days;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.db.TrainCacheStore;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.BackendServer;

/** A train's seats, opened from the 12306 train list: tickets left and stops from 12306, favourites, and where booking leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class TrainBookActivityTest {

    private BackendServer server;
    private TrainBookActivity screen;
    /**
     * The seat classes come first in this list and the stops row comes last.
     */
    private ListView seats;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
        T6TrainSelectActivity list = TrainListsTest.trainList("上海", "北京", days(1), false);
        shadowOf((ListView) list.findViewById(R.id.ticket_list)).performItemClick(0);
        // The booking screen is built from the intent the list started, carrying the first listed
        // train.
        screen = Robolectric.buildActivity(TrainBookActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        seats = screen.findViewById(R.id.trainListView);
        // wayStationsLoaded is read directly, and the stops row and cache checks depend on it
        // turning true.
        await(() -> screen.wayStationsLoaded);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The booking button of the seat class at index, as its row shows it. */
    private Button seat(int index) {
        // Asks the adapter for a fresh row rather than an on-screen child, so a seat is reachable
        // even when it is not laid out.
        return seats.getAdapter().getView(seats.getHeaderViewsCount() + index, null, seats).findViewById(R.id.ark_seat_book);
    }

    /** Books the seat class at index: the screen that opens. */
    private String book(int index) {
        seat(index).performClick();
        // Booking may start its next screen asynchronously, so the wait is for a queued launch.
        // getNextStartedActivity then removes it, so each call sees only its own.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsSeatsAndStopsKeepsTheFavouriteAndBooksOnlyBeforeTheCutoff() throws Exception {
        assertEquals("上海-北京", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
        View row = seats.getAdapter().getView(seats.getHeaderViewsCount() + 1, null, seats);
        assertEquals("硬卧", ((TextView) row.findViewById(R.id.ark_seat_name)).getText().toString());
        // Seat class 1 shows no tickets, and its button is disabled; class 2 shows 100.
        assertEquals("无票", ((TextView) row.findViewById(R.id.ark_seat_count)).getText().toString());
        assertFalse(seat(1).isEnabled());
        assertEquals("100张", ((TextView) seats.getAdapter().getView(seats.getHeaderViewsCount() + 2, null, seats)
                .findViewById(R.id.ark_seat_count)).getText().toString());
        LinearLayout stops = seats.getAdapter().getView(seats.getAdapter().getCount() - 1, null, seats).findViewById(R.id.station_lst_ly);
        // Twelve stops; the first shows the starting-station label instead of a time.
        assertEquals(12, stops.getChildCount());
        assertEquals("始发站", ((TextView) stops.getChildAt(0).findViewById(R.id.start_time)).getText().toString());
        // Opening the screen cached the train under the travel date as yyyyMMdd.
        assertTrue(new TrainCacheStore().contains(screen.selectedTrain, StringUtils.formatDate(days(1), "yyyyMMdd")));

        screen.findViewById(R.id.favorite_layout).performClick();
        assertTrue(new FavoriteStore().isFavorite("T110", "上海", "北京"));
        assertEquals("已收藏", ((TextView) screen.findViewById(R.id.favorite_textview)).getText().toString());

        // With no sign-in, booking leads to the 12306 login.
        assertEquals("com.weltarex.bus.ark.LoginBy12306Activity", book(2));
        // That login is started for a result with request code 22.
        assertEquals(22, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        server.getStore().all("ark_config").get(0).getJSONObject("settings").getJSONObject("bookTimeLimit").put("value", "0");
        // Reloads the config from the stub so the new bookTimeLimit of 0 takes effect.
        AppUtil.getUpdateFiles();
        seat(2).performClick();
        assertEquals("每日23:00至次日7:00为系统维护时间，暂停网上购票。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused booking starts no screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void bookingFollowsTheAccountsAndASoldOutSeatOffersAnInterval() throws Exception {
        ArkTestSupport.signIn();
        // The ark sign-in alone leads to the ark order form.
        assertEquals("com.weltarex.bus.ark.OrderInputActivity", book(2));

        PrefsHelper.setFlag("boundStatus");
        // With the boundStatus flag set, the bound 12306 login comes first.
        assertEquals("com.weltarex.bus.ark.Login12306BoundedActivity", book(2));
        ArkTestSupport.signIn12306(server);
        // Once signed in to 12306 as well, booking leads to the 12306 order form.
        assertEquals("com.weltarex.bus.ark.OrderInputBy12306Activity", book(2));

        // A 490-pixel drag down the list (y from 10 to 500) is what makes seat class 1 bookable,
        // as awaited below.
        seats.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        seats.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500, 0));
        seats.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500, 0));
        await(() -> seat(1).isEnabled());
        seat(1).performClick();
        // Booking the formerly sold-out class finishes this screen.
        await(screen::isFinishing);
        Intent interval = shadowOf(screen).getNextStartedActivity();
        assertEquals("天津", ((TrainModel) interval.getSerializableExtra("curTrain")).getToStation());
        // The next screen gets the train cut short at 天津, marked as an interval ticket for 上海 to
        // 北京, with the can-order note on.
        assertEquals("中途#上海#北京", interval.getStringExtra("intervalTicket"));
        assertTrue(interval.getBooleanExtra("isShowCanOrderDesc", false));
    }
}
