/*
 * Tests a hotel group's store pages under Robolectric, with a fresh seeded BackendServer for each
 * test and the await, open and text helpers of HotelOrderScreensTest. One test opens the store
 * home of group 1 in city 25. It checks the hotels and brand activities, follows a tapped hotel
 * into the group detail intent, and re-sorts by price. Another test reaches the group detail
 * through HotelNavigator with a twin-bed filter and checks the room prices for a
 * Thursday-to-Saturday stay. groupsOf finds detail sections by their adapter class, because the
 * sections appear only as data arrives.
 */
package com.zt.hotel.activity;

import static com.zt.hotel.activity.HotelOrderScreensTest.await;
import static com.zt.hotel.activity.HotelOrderScreensTest.open;
import static com.zt.hotel.activity.HotelOrderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.config.ZTConfig;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelListAdapter;
import com.zt.hotel.uc.HotelFilterBarView;
import com.zt.hotel.adapter.HotelRoomAdapter;
import com.zt.hotel.adapter.HotelSelectedFilterAdapter;
import com.zt.hotel.adapter.RoomListAdapter;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

/** The store pages of a hotel group, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelGroupScreensTest {

    /**
     * A new server from the seeded store for each test, listening on a port chosen in startServer.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        // The base URL carries the port returned by start(0), so the screens send their requests
        // to this test's server.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupStoreHomeListsTheGroupsHotelsOfTheCityAndOpensOne() throws Exception {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCityName("厦门");
        query.setGroupId(1);
        // Dates are relative to today, so the stay is always tomorrow night, whenever the test
        // runs.
        query.setCheckInDate(LocalDate.now().plusDays(1).toString());
        query.setDisPlayCheckInDate(query.getCheckInDate());
        query.setCheckOutDate(LocalDate.now().plusDays(2).toString());
        HotelGroupStoreHomePageActivity screen = open(HotelGroupStoreHomePageActivity.class, new Intent().putExtra("queryModel", query));
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.resultListView);
        HotelListAdapter hotels = (HotelListAdapter) list.getAdapter();
        // Both the list size and the group name are in the condition, so neither assertion below
        // runs before its own load has finished.
        await(() -> hotels.getHotelList().size() == 2 && "鹭岛酒店集团".equals(text(root, R.id.tv_hotel_group_store_home_name)));
        assertEquals("鹭岛海景酒店", hotels.getItem(0).getName());
        assertEquals("五缘湾度假酒店", hotels.getItem(1).getName());
        assertEquals("厦门", text(root, R.id.tv_city_name));
        // the activities of the group's hotels in the city
        ViewGroup activities = screen.findViewById(R.id.lay_hotel_group_store_brand_activities_container);
        // Exactly two activity rows come from the seed for this group and city.
        assertEquals(2, activities.getChildCount());
        assertEquals("海景房特惠：预付房费9.5折", text(activities.getChildAt(1), R.id.tv_group_store_activity_desc));

        // RecyclerView binds its rows only during layout, and open does not lay the screen out.
        // Measuring and laying the list out at 720 by 1280 creates its rows so they can be read
        // and tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Both hotels fit in 1280 pixels, so the last child laid out is the second hotel.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("五缘湾度假酒店", text(last, R.id.hotel_item_name));
        last.performClick();
        // Robolectric records the started activity instead of launching it, so the intent can be
        // checked here.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotelGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H1003", ((HotelModel) detail.getSerializableExtra("hotel")).getHotelId());
        // The store's query goes on to the detail, with the check-in date unchanged.
        assertEquals(query.getCheckInDate(), ((HotelQueryModel) detail.getSerializableExtra("query")).getCheckInDate());

        // the price tab lists the cheapest first
        ((ViewGroup) screen.findViewById(R.id.bottomSortLayout)).getChildAt(HotelFilterBarView.TAB_PRICE).performClick();
        // After the price tab is tapped, the resort hotel leads the list, and the list still holds
        // both hotels.
        await(() -> hotels.getHotelList().size() == 2 && "五缘湾度假酒店".equals(hotels.getItem(0).getName()));
    }

    @Test
    public void aGroupHotelFromItsStoreShowsTheRoomsOfTheStoresFilterPricedForTheStay() throws Exception {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCityName("厦门");
        query.setGroupId(1);
        // a Thursday and a Friday night: the seed's weekday and weekend prices
        LocalDate checkIn = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.THURSDAY));
        query.setCheckInDate(checkIn.toString());
        query.setDisPlayCheckInDate(query.getCheckInDate());
        query.setCheckOutDate(checkIn.plusDays(2).toString());
        HotelModel hotel = new HotelModel();
        hotel.setHotelId("H1001");
        hotel.setCityId("25");
        hotel.setName("鹭岛海景酒店");
        // The store's filter carries only a name; it matches the room filter because equality goes
        // by name, as the last test shows.
        HotelFilterItemModel twinBeds = new HotelFilterItemModel();
        twinBeds.setName("双床");
        // A bare host activity, used only to capture the intent that HotelNavigator starts.
        FragmentActivity store = open(FragmentActivity.class, new Intent());
        HotelNavigator.openHotelDetail(store, query, hotel, Collections.singletonList(twinBeds), "", 0);
        HotelGroupDetailActivity screen = open(HotelGroupDetailActivity.class, shadowOf(store).getNextStartedActivity());
        ExpandableListView list = screen.findViewById(R.id.hotel_detail_expandable_list_view);
        ExpandableListAdapter sections = list.getExpandableListAdapter();
        // With the twin-bed filter on, exactly one room section is left. The back-to-store label
        // confirms the group header has loaded too.
        await(() -> groupsOf(sections, HotelRoomAdapter.class).size() == 1
                && "鹭岛酒店集团".equals(text(screen.getWindow().getDecorView(), R.id.tv_back_to_group_store)));
        int twin = groupsOf(sections, HotelRoomAdapter.class).get(0);
        assertEquals("行政海景双床房", text(sections.getGroupView(twin, false, null, list), R.id.room_type_name));
        View plan = sections.getChildView(twin, 0, true, null, list);
        // The price is read from the room model that the book button carries as a tag under
        // RoomListAdapter.TAG_ROOM. A delta of 0 means it must match exactly.
        assertEquals(740.0, ((HotelRoomDetailItemModel) plan.findViewById(R.id.room_plan_book).getTag(RoomListAdapter.TAG_ROOM)).getRoomPrice(), 0);

        // dropping the filter brings back the big-bed room, both nights' prices averaged
        View chosen = sections.getGroupView(groupsOf(sections, HotelSelectedFilterAdapter.class).get(0), false, null, list);
        ((ViewGroup) chosen.findViewById(R.id.filter_tags)).getChildAt(0).performClick();
        // The sections are read right after the click, without await, so dropping a tag re-filters
        // rooms the adapter already holds.
        List<Integer> rooms = groupsOf(sections, HotelRoomAdapter.class);
        assertEquals(2, rooms.size());
        View bigBed = sections.getChildView(rooms.get(0), 0, true, null, list);
        // The big-bed room now comes first. Its first plan shows 600, the average of the two
        // nights' prices from the seed.
        assertEquals(600.0, ((HotelRoomDetailItemModel) bigBed.findViewById(R.id.room_plan_book).getTag(RoomListAdapter.TAG_ROOM)).getRoomPrice(), 0);
    }

    @Test
    public void theStoresFilterMatchesTheRoomFilterOfItsNameAlsoByHash() {
        HotelFilterItemModel store = new HotelFilterItemModel();
        store.setName("双床");
        HotelFilterItemModel room = new HotelFilterItemModel();
        room.setName("双床");
        room.setType(4);
        room.setKey(2);
        assertEquals(store, room);
        assertEquals(store.hashCode(), room.hashCode());
    }

    /**
     * Returns, in ascending order, the indices of the groups whose group object is an instance of
     * the given class, and an empty list when there are none. Indices are found at call time
     * because the set of sections grows as replies arrive.
     */
    static List<Integer> groupsOf(ExpandableListAdapter sections, Class<?> section) {
        List<Integer> groups = new ArrayList<>();
        for (int i = 0; i < sections.getGroupCount(); i++) {
            if (section.isInstance(sections.getGroup(i))) {
                groups.add(i);
            }
        }
        return groups;
    }
}
