/*
 * Lists the transfer stations of a query in item_transfer_station rows, naming each leg with the
 * query's from and to stations. setData copies the given stations into the adapter's own list and
 * redraws, and clear empties it.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.train6.TrainQuery;
import com.zt.train.R;
import com.zt.train.model.TransferStationModel;

import java.util.ArrayList;
import java.util.List;

/** The stations where the query's trip can change trains, each with the trains of its two legs. */
public class TransferStationAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Only the names of its from and to stations are read, at each bind.
     */
    private final TrainQuery query;
    private final List<TransferStationModel> stations = new ArrayList<>();

    public TransferStationAdapter(Context context, TrainQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setData(List<TransferStationModel> data) {
        stations.clear();
        stations.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        stations.clear();
        notifyDataSetChanged();
    }

    /** The station at the position, or null past the end. */
    public TransferStationModel getItemModel(int position) {
        // Bounds-checked, so getItem returns null for a position out of range instead of throwing;
        // getView reads the list directly.
        return position >= 0 && position < stations.size() ? stations.get(position) : null;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_transfer_station, parent, false);
        TransferStationModel station = stations.get(position);
        String name = station.getStationName();
        T6OrderAdapter.text(view, R.id.txtTransferStation, name);
        // Example: a query from 北京 to 上海 via 南京 with 3 first-leg trains gives "北京 - 南京  3趟"; the
        // second line counts the trains from 南京 onward.
        T6OrderAdapter.text(view, R.id.txtFirstLeg,
                query.getFrom().getName() + " - " + name + "  " + station.getFirstTrainCount() + "趟");
        T6OrderAdapter.text(view, R.id.txtSecondLeg,
                name + " - " + query.getTo().getName() + "  " + station.getSecondTrainCount() + "趟");
        // The shortest time is shown as the model's own text, unformatted.
        T6OrderAdapter.text(view, R.id.txtShortestTime, station.getShortestTime());
        return view;
    }
}
