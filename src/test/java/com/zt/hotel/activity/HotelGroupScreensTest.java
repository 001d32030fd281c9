package com.zt.hotel.activity;

import static com.zt.hotel.activity.HotelOrderScreensTest.await;
import static com.zt.hotel.activity.HotelOrderScreensTest.open;
import static com.zt.hotel.activity.HotelOrderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.config.ZTConfig;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelListAdapter;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubserver.BackendServer;
import stubserver.Store;

/** The store pages of a hotel group, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelGroupScreensTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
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
        query.setCheckInDate(LocalDate.now().plusDays(1).toString());
        query.setDisPlayCheckInDate(query.getCheckInDate());
        query.setCheckOutDate(LocalDate.now().plusDays(2).toString());
        HotelGroupStoreHomePageActivity screen = open(HotelGroupStoreHomePageActivity.class, new Intent().putExtra("queryModel", query));
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.resultListView);
        HotelListAdapter hotels = (HotelListAdapter) list.getAdapter();
        await(() -> hotels.getHotelList().size() == 2 && "鹭岛酒店集团".equals(text(root, R.id.tv_hotel_group_store_home_name)));
        assertEquals("鹭岛海景酒店", hotels.getItem(0).getName());
        assertEquals("五缘湾度假酒店", hotels.getItem(1).getName());
        assertEquals("厦门", text(root, R.id.tv_city_name));

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("五缘湾度假酒店", text(last, R.id.hotel_item_name));
        last.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H1003", ((HotelModel) detail.getSerializableExtra("hotel")).getHotelId());
        assertEquals(query.getCheckInDate(), ((HotelQueryModel) detail.getSerializableExtra("query")).getCheckInDate());
    }
}
