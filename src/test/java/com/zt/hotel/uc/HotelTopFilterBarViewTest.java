/*
 * Builds a room filter root whose fast group holds two filter items, hands it to the top filter
 * bar and taps the second chip. The bar must report a room filter change to its callback and move
 * the tapped chip to the front, selected and with its delete icon visible. The chip count must
 * stay at two.
 */
package com.zt.hotel.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.hotel.R;
import com.zt.hotel.filter.HotelCommonFilterData;
import com.zt.hotel.filter.HotelCommonFilterItem;
import com.zt.hotel.filter.room.HotelRoomFilterRoot;
import com.zt.hotel.util.RefreshCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** A fast room filter tapped on the bar is chosen, moves first with its delete mark, and the rooms are told. */
@RunWith(RobolectricTestRunner.class)
public class HotelTopFilterBarViewTest {

    @Test
    public void aTappedFastFilterIsChosenAndTheRoomsRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotelCommonFilterItem fast = new HotelCommonFilterItem();
        fast.subItems = new ArrayList<>();
        for (String title : new String[]{"含早餐", "免费取消"}) {
            HotelCommonFilterItem item = new HotelCommonFilterItem();
            item.data = new HotelCommonFilterData();
            // IDs are made distinct from title length and index: 含早餐 gives F30 and 免费取消 gives F41.
            item.data.filterID = "F" + title.length() + fast.subItems.size();
            item.data.title = title;
            fast.subItems.add(item);
        }
        HotelRoomFilterRoot root = new HotelRoomFilterRoot();
        root.updateRoomFastFilterGroup(fast);
        AtomicInteger refreshed = new AtomicInteger();
        HotelTopFilterBarView bar = new HotelTopFilterBarView(activity);
        // Only onRoomFilterChanged is counted; onFilterClick is left empty and not checked.
        bar.setOnTopFilterListener(new RefreshCallback() {
            @Override
            public void onRoomFilterChanged() {
                refreshed.incrementAndGet();
            }

            @Override
            public void onFilterClick(View v, boolean isPick) {
            }
        });
        bar.setTopFilterData(root);
        ViewGroup chips = bar.findViewById(R.id.top_filter_layout);
        assertEquals(2, chips.getChildCount());

        chips.getChildAt(1).performClick();
        assertEquals(1, refreshed.get());
        // After the tap, index 0 holds the chip titled 免费取消, which started at index 1.
        View first = chips.getChildAt(0);
        assertEquals("免费取消", ((TextView) first.findViewById(R.id.txt_filter)).getText().toString());
        assertTrue(first.isSelected());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_filter_del).getVisibility());
        // The count staying at two shows the chip was moved rather than added again.
        assertEquals(2, chips.getChildCount());
    }
}
