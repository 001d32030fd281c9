/*
 * Offers room counts from 1 up to a maximum in a grid. Picking a cell reports its count to the
 * listener, and the dialog does not close itself. setMaxRoomNum can rebuild the choices at any
 * time by replacing the grid's adapter.
 */
package com.zt.hotel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zt.hotel.R;

import java.util.ArrayList;
import java.util.List;

/** Picks how many rooms to book, from 1 to the most that can be booked. */
public class RoomNumDialog extends HotelBottomDialog {

    /** The count picked. */
    public interface OnRoomNumSelectListener {
        void onRoomNumSelected(int roomNum);
    }

    /**
     * Assigned before setMaxRoomNum is called in the constructor, since that method sets the
     * grid's adapter.
     */
    private final GridView grid;
    private OnRoomNumSelectListener listener;

    public RoomNumDialog(Context context, int maxRoomNum) {
        super(context, R.layout.dialog_hotel_room_num);
        grid = findViewById(R.id.room_num_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    // Grid positions start at 0, so the third cell (position 2) reports 3 rooms.
                    listener.onRoomNumSelected(position + 1);
                }
            }
        });
        setMaxRoomNum(maxRoomNum);
    }

    public void setOnRoomNumSelectListener(OnRoomNumSelectListener listener) {
        this.listener = listener;
    }

    public void setMaxRoomNum(int maxRoomNum) {
        List<String> counts = new ArrayList<>();
        // A maximum of 0 or below still yields one choice, "1".
        for (int n = 1; n <= Math.max(maxRoomNum, 1); n++) {
            counts.add(getContext().getString(R.string.hotel_room_count, n));
        }
        // A new adapter replaces the old list outright; each cell uses the item_hotel_latest_time
        // layout.
        grid.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_hotel_latest_time, counts));
    }
}
