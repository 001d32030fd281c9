/*
 * Lists every route in all as a row that shows the route against the trip's own stations, its
 * extra price and the seats joined by slashes, and marks the row selected when the route is in the
 * selected list. toggleSelection adds a route to that list or removes it, then redraws. Routes in
 * the uncancelable list can be added but never removed. Membership is tested with contains
 * throughout, so it follows the routes' equals.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.model.CrossStationGrabInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The longer routes a grab task may buy, each with a check: the route, its extra price and the
 * chosen seats. Toggling changes the caller's list of chosen routes (kept by reference); the
 * routes that cannot be dropped stay chosen.
 */
public class CrossStationAdapter extends BaseAdapter {

    private final Context context;
    private final List<CrossStationGrabInfo> all;
    private final List<CrossStationGrabInfo> selected;
    private final String departStation;
    private final String arriveStation;
    private final int layoutId;
    /**
     * The routes toggleSelection will not remove; this is empty until setUnCancelableData is
     * called.
     */
    private List<CrossStationGrabInfo> unCancelable = new ArrayList<>();
    private Collection<String> seats = new ArrayList<>();

    /**
     * A null list becomes a new empty one. A non-null list is kept by reference, so toggles change
     * the caller's selected list, and later changes to either list show after
     * notifyDataSetChanged.
     */
    public CrossStationAdapter(Context context, List<CrossStationGrabInfo> all, List<CrossStationGrabInfo> selected,
                               String departStation, String arriveStation, int layoutId) {
        this.context = context;
        this.all = all == null ? new ArrayList<CrossStationGrabInfo>() : all;
        this.selected = selected == null ? new ArrayList<CrossStationGrabInfo>() : selected;
        this.departStation = departStation;
        this.arriveStation = arriveStation;
        this.layoutId = layoutId;
    }

    /**
     * Makes no redraw call, so the change takes effect on the next redraw.
     */
    public void setUnCancelableData(List<CrossStationGrabInfo> unCancelable) {
        this.unCancelable = unCancelable == null ? new ArrayList<CrossStationGrabInfo>() : unCancelable;
    }

    public void setSeats(Collection<String> seats) {
        this.seats = seats == null ? new ArrayList<String>() : seats;
    }

    public void setSeatTypes(Collection<String> seats) {
        setSeats(seats);
    }

    /** Chooses the route, or drops it unless it cannot be dropped. */
    public void toggleSelection(CrossStationGrabInfo info) {
        if (selected.contains(info)) {
            if (!unCancelable.contains(info)) {
                selected.remove(info);
            }
        } else {
            // Adding is not limited to routes in all; a route outside all is stored, but no row
            // shows it.
            selected.add(info);
        }
        notifyDataSetChanged();
    }

    public void toggleCrossStation(CrossStationGrabInfo info) {
        toggleSelection(info);
    }

    @Override
    public int getCount() {
        return all.size();
    }

    @Override
    public Object getItem(int position) {
        return all.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        CrossStationGrabInfo info = all.get(position);
        TextView route = row.findViewById(R.id.txtCrossStationRoute);
        // Example: a route from A to D on the trip B to C reads "A-D（乘B-C）".
        route.setText(String.format("%s-%s（乘%s-%s）", info.getFromStation(), info.getToStation(), departStation, arriveStation));
        route.setSelected(selected.contains(info));
        // The extra price, formatted by PubFun.subZeroAndDot, follows a plus sign and a yuan sign.
        T6OrderAdapter.text(row, R.id.txtCrossStationPrice, "+¥" + PubFun.subZeroAndDot(info.getExtraPrice()));
        // Every row shows the same seats; an empty collection leaves the text empty.
        T6OrderAdapter.text(row, R.id.txtCrossStationSeats, TextUtils.join("/", seats));
        return row;
    }
}
