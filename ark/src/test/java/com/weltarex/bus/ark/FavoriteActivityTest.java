/*
 * Opens the favourites screen from the train home and drives both of its tabs. One train favourite
 * is saved through FavoriteStore and one bus route through a file in the app's file path. On the
 * train tab, a tapped train is looked up and its booking screen opened, and a long press followed
 * by confirmation deletes an entry. On the bus tab, a tapped route opens the bus list for that
 * route.
 */
package com.weltarex.bus.ark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.weltarex.bus.ark.bus.activity.BusSelectActivity;
import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.helper.FileHelper;
import com.weltarex.bus.ark.model.FavoriteTrain;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.model.keep.OftenLineModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import stubserver.BackendServer;

/** The favourites the home opens: a favourite train is looked up on 12306 and booked, searched routes searched again or deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void favouriteTrainOpensItsSeatsAndRoutesAreSearchedOrDeleted() throws Exception {
        FavoriteTrain favourite = new FavoriteTrain();
        favourite.setTrainCode("D312");
        favourite.setFromStation("上海");
        favourite.setToStation("北京");
        // Saved before the screen is built, so the list includes it when it loads.
        new FavoriteStore().add(favourite);
        OftenLineModel route = new OftenLineModel();
        route.setFromStation("北京");
        route.setToStation("天津");
        ArrayList<OftenLineModel> routes = new ArrayList<>();
        routes.add(route);
        // The directory is created first so the write of the route list has somewhere to go.
        FileHelper.makeDirs(ARKApplication.filePath);
        FileHelper.writeObject(routes, ARKApplication.filePath + "busoftenLine");
        TrainQueryActivity home = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
        home.findViewById(R.id.search_train_btn).performClick();
        // The search button starts a screen of its own; it is taken off the queue here so that the
        // next intent read is the favourites screen.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.btn_searchResultQuery).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), opened.getComponent().getClassName());
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class, opened).setup().get();

        ExpandableListView trains = screen.findViewById(R.id.fa_train_shop_setting);
        // Four rows in the train list with everything saved above in place.
        assertEquals(4, trains.getCount());
        trains.performItemClick(null, 1, 0);
        ArkTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.weltarex.bus.ark.TrainBookActivity", book.getComponent().getClassName());
        assertEquals("D312", ((TrainModel) book.getSerializableExtra("curTrain")).getTrainCode());

        // Calls the listener directly, since there is no real touch event to deliver.
        trains.getOnItemLongClickListener().onItemLongClick(trains, null, 3, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper once the deletion is confirmed, so the list refreshes before the
        // count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, trains.getCount());
        // After the deletion, the oftenLine file holds an empty list, while busoftenLine is left
        // as it was.
        assertEquals(0, ((ArrayList<?>) FileHelper.readObject(ARKApplication.filePath + "oftenLine")).size());

        screen.findViewById(R.id.rb_bus).performClick();
        ExpandableListView buses = screen.findViewById(R.id.fa_shop_setting);
        buses.performItemClick(null, 1, 0);
        Intent busList = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusSelectActivity.class.getName(), busList.getComponent().getClassName());
        // The bus route's destination is passed on as toCity.
        assertEquals("天津", busList.getStringExtra("toCity"));
    }
}
