/*
 * Checks the train database helper under Robolectric in three areas. It looks up stations by name
 * or code, keeps a search history of distinct routes with the newest first, and records passengers
 * already checked by their name and document number. Each test calls the helper directly and then
 * reads back what it stored, so the order of calls inside a test matters.
 */
package com.zt.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zt.base.model.OftenLineModel;
import com.zt.base.model.PassengerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainDBUtilTest {

    private final TrainDBUtil db = new TrainDBUtil(RuntimeEnvironment.getApplication(), null);

    /**
     * Only the from and to stations are set, and that is enough for the history to tell routes
     * apart and to match one for deletion.
     */
    private static OftenLineModel route(String from, String to) {
        OftenLineModel route = new OftenLineModel();
        route.setFromStation(from);
        route.setToStation(to);
        return route;
    }

    @Test
    public void stationsAreFoundByNameOrCode() {
        assertEquals("BJP", db.getStationTelcode("北京"));
        assertEquals("上海", db.getTrainStationByCode("SHH").getName());
        // With an empty name the station is still found by its code alone.
        assertEquals("北京", db.getTrainStation("", "BJP").getName());
        // An unknown name yields an empty code rather than null.
        assertEquals("", db.getStationTelcode("不存在"));
    }

    @Test
    public void searchHistoryKeepsTheLatestTenOnceEach() {
        for (int i = 0; i < 12; i++) {
            db.updateSearchHis(1, route("北京", "城" + i));
        }
        // Twelve inserts leave the ten newest routes, 城2 to 城11. Re-adding 城5 moves it to the
        // front instead of adding a copy, so 城11 becomes second and the size stays 10.
        db.updateSearchHis(1, route("北京", "城5"));

        List<OftenLineModel> history = db.getSearchHisList(1);
        assertEquals(10, history.size());
        assertEquals("城5", history.get(0).getToStation());
        assertEquals("城11", history.get(1).getToStation());

        // Deleting one route removes just that entry, so 10 drops to 9, while clearing empties the
        // whole list for type 1.
        db.deleteSearchHis(1, route("北京", "城5"));
        assertEquals(9, db.getSearchHisList(1).size());
        db.clearSearchHis(1);
        assertTrue(db.getSearchHisList(1).isEmpty());
    }

    @Test
    public void aPassengerPassesByNameAndDocument() {
        PassengerModel passenger = new PassengerModel();
        passenger.setPassengerName("张三");
        passenger.setPassportCode("110101199001011234");
        assertFalse(db.isPassed(passenger));

        // The passed key is the name joined directly to the document number with no separator,
        // which is what isPassed matches.
        db.addPassedPassenger("张三" + "110101199001011234");
        assertTrue(db.isPassed(passenger));
    }
}
