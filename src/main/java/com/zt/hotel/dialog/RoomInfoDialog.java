/*
 * Fills a bottom sheet with a room's name and one row per basic fact, with the fact's name on the
 * left and its value in the price slot. Unlike the other sheets, the filling happens in
 * setRoomDetail and not in show, so call it before showing. Calling it again replaces the earlier
 * rows.
 */
package com.zt.hotel.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelRoomBasicItemModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

/** What the booked room is: its name and its basic facts (bed, breakfast, area...). */
public class RoomInfoDialog extends HotelBottomDialog {

    public RoomInfoDialog(Context context) {
        super(context, R.layout.dialog_hotel_room_info);
    }

    /**
     * room and its basic list must be non-null; the views are set at once from them.
     */
    public void setRoomDetail(HotelRoomDetailItemModel room) {
        ((TextView) findViewById(R.id.room_info_name)).setText(room.getRoomName());
        ViewGroup facts = findViewById(R.id.room_info_facts);
        // Rows from an earlier call are removed first.
        facts.removeAllViews();
        for (HotelRoomBasicItemModel fact : room.getRoomBasicList()) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_price_row, facts, false);
            AppViewUtil.setText(row, R.id.hotel_price_row_title, fact.getItemName());
            AppViewUtil.setText(row, R.id.hotel_price_row_price, fact.getItemValue());
            // Facts carry no remark, so the remark line is hidden on every row.
            AppViewUtil.setVisibility(row, R.id.hotel_price_row_remark, View.GONE);
            facts.addView(row);
        }
    }
}
