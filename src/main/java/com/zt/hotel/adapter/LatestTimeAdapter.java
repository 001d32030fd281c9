/*
 * Lists the latest arrival times for a room booking, one text cell each, and tracks which one is
 * chosen. A time with a price above zero shows its guarantee amount next to its title. The
 * selection can come from the caller through setSelected or from a tap. A tap also tells the
 * listener.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelGuaranteeTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest arrival times a room can be booked with, one cell each (those that need a guarantee
 * say how much); a tap chooses one.
 */
public class LatestTimeAdapter extends BaseAdapter {

    /** The arrival time chosen. */
    public interface OnLatestTimeSelectListener {
        void onSelected(HotelGuaranteeTypeModel item);
    }

    private final Context context;
    /**
     * A private copy of the list given, so later changes to the caller's list do not show here
     * until setData is called again.
     */
    private final List<HotelGuaranteeTypeModel> times = new ArrayList<>();
    /**
     * Matched against the cells with equals, so it need not be the same object as any item in the
     * list; null highlights no cell.
     */
    private HotelGuaranteeTypeModel selected;
    private OnLatestTimeSelectListener listener;

    public LatestTimeAdapter(Context context) {
        this.context = context;
    }

    public void setOnSelectListener(OnLatestTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves the adapter empty; the current selection is kept even if it is not in the
     * new list.
     */
    public void setData(List<HotelGuaranteeTypeModel> list) {
        times.clear();
        if (list != null) {
            times.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelected(HotelGuaranteeTypeModel selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; a new one comes from the layout, whose root must be a
        // TextView for the cast to work.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hotel_latest_time, parent, false));
        final HotelGuaranteeTypeModel time = times.get(position);
        // Only a positive price adds the guarantee, e.g. a price of 0 shows the bare title, while
        // a price of 100 is shown with the title through the guarantee string and
        // PubFun.subZeroAndDot.
        cell.setText(time.getPrice() > 0
                ? context.getString(R.string.hotel_latest_time_guarantee, time.getTitle(), PubFun.subZeroAndDot(time.getPrice()))
                : time.getTitle());
        cell.setSelected(time.equals(selected));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is set and the list redrawn before the listener runs, so the
                // listener already sees the new highlight.
                selected = time;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelected(time);
                }
            }
        });
        return cell;
    }
}
