/*
 * Checks the flash-sale home adapter in two states for one hotel whose only session starts an hour
 * after server time. In the buying state the go button is enabled and the alarm is hidden. In the
 * remind state the alarm label shows, and tapping it records an alarm that a fresh adapter also
 * reports and that flips the label.
 */
package com.zt.hotel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelFlashSaleDateModel;
import com.zt.hotel.model.HotelFlashSaleModel;
import com.zt.hotel.model.HotelFlashSaleResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

/** A flash-sale hotel before its session: the reminder is set once and remembered for its city. */
@RunWith(RobolectricTestRunner.class)
public class HotelHomeFlashSaleAdapterTest {

    @Test
    public void theStartReminderIsSetAndRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotelFlashSaleDateModel session = new HotelFlashSaleDateModel();
        // One hour past the server clock, so the single session still lies in the future when the
        // adapter reads it.
        session.setStartDateTime(DateUtil.DateToStr(new Date(PubFun.getServerTime().getTime() + 3600 * 1000L), "yyyy-MM-dd HH:mm:ss"));
        HotelFlashSaleResult sale = new HotelFlashSaleResult();
        sale.setLimitDateList(Collections.singletonList(session));
        HotelFlashSaleModel hotel = new HotelFlashSaleModel();
        hotel.setName("鹭岛海景酒店");
        hotel.setCityName("厦门");
        HotelHomeFlashSaleAdapter adapter = new HotelHomeFlashSaleAdapter(activity);
        adapter.setFlashSaleResult(sale);

        adapter.setStatus(HotelHomeFlashSaleAdapter.STATUS_BUYING);
        View page = adapter.getView(hotel, 0);
        assertTrue(page.findViewById(R.id.tv_go_flash_sale).isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.tv_start_alarm).getVisibility());

        adapter.setStatus(HotelHomeFlashSaleAdapter.STATUS_REMIND);
        page = adapter.getView(hotel, 0);
        TextView alarm = page.findViewById(R.id.tv_start_alarm);
        assertEquals("开抢提醒", alarm.getText().toString());
        // No alarm exists before the tap, so the later true comes from the click alone.
        assertFalse(adapter.hasAlarm(hotel));
        alarm.performClick();
        assertTrue(adapter.hasAlarm(hotel));
        // The instance initializer sets the same sale result before hasAlarm runs, so this second
        // adapter finding the alarm shows it was kept beyond the first adapter's instance fields.
        assertTrue(new HotelHomeFlashSaleAdapter(activity) {{ setFlashSaleResult(sale); }}.hasAlarm(hotel));
        assertEquals("取消提醒", ((TextView) adapter.getView(hotel, 0).findViewById(R.id.tv_start_alarm)).getText().toString());
    }
}
