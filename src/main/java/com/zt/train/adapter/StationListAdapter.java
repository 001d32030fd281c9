/*
 * Draws each train through an inner TrainListAdapter placed in the row's holder, then adds a check
 * label and tap handling on top. setData gives that inner adapter the same trains list and keeps
 * the caller's selection collections, so toggle edits them in place before it redraws and calls
 * the listener. The selection is keyed by train code, and both retain and the picked-trains limit
 * are enforced in toggle.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.train6.Train;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The trains to choose for a monitor, each with a check. A tap checks or unchecks a train in the
 * caller's selection (the codes and the trains, kept by reference) and tells the listener. On the
 * page of picked trains (page type 4113) at most trainCount trains can be checked; with retain,
 * trains picked before (origin names) cannot be unchecked.
 */
public class StationListAdapter extends BaseAdapter {

    /** Page type of the picked-trains page, whose picks are limited. */
    static final int PAGE_SELECTED = 4113;

    public interface StationSelectListener {
        void onStationSelected(ArrayList<Train> trains, HashSet<String> selectTrains, int selectChangedPosition);
    }

    private final Context context;
    private final int pageType;
    private final int trainCount;
    private boolean retain;
    /**
     * Holds the codes that toggle checks when retain is on.
     */
    private HashSet<String> originTrainNames = new HashSet<>();
    private StationSelectListener listener;
    private List<Train> trains = new ArrayList<>();
    private boolean checkable;
    private HashSet<String> selectedCodes = new HashSet<>();
    private ArrayList<Train> selectedTrains = new ArrayList<>();
    /**
     * Builds the inner row view for each position; it is fed the same list as this adapter, so the
     * positions match.
     */
    private final TrainListAdapter rows;

    public StationListAdapter(Context context, int pageType, int trainCount) {
        this.context = context;
        this.pageType = pageType;
        this.trainCount = trainCount;
        rows = new TrainListAdapter(context);
    }

    public void setRetain(boolean retain) {
        this.retain = retain;
    }

    public void setOriginTrainNames(HashSet<String> originTrainNames) {
        this.originTrainNames = originTrainNames == null ? new HashSet<String>() : originTrainNames;
    }

    public void setStationSelectListener(StationSelectListener listener) {
        this.listener = listener;
    }

    /** The trains shown, whether they can be checked, and the selection they change. */
    public void setData(List<Train> trains, boolean checkable, HashSet<String> selectedCodes, ArrayList<Train> selectedTrains) {
        this.trains = trains == null ? new ArrayList<Train>() : trains;
        this.checkable = checkable;
        // Kept by reference, so every tap changes the caller's collections; null starts an empty
        // collection that the caller does not hold.
        this.selectedCodes = selectedCodes == null ? new HashSet<String>() : selectedCodes;
        this.selectedTrains = selectedTrains == null ? new ArrayList<Train>() : selectedTrains;
        rows.setData(this.trains);
        notifyDataSetChanged();
    }

    public void setSortType(int sortType) {
        rows.setSortType(sortType);
    }

    /**
     * Empties only the trains; the selection is left as it was.
     */
    public void clear() {
        trains = new ArrayList<>();
        rows.setData(trains);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int position) {
        return trains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_select_train, parent, false);
        ViewGroup holder = view.findViewById(R.id.laySelectTrain);
        // The holder's first child is passed back as the inner adapter's recycled view, and a row
        // is added only while the holder is empty, so the holder keeps a single inner row.
        View row = rows.getView(position, holder.getChildCount() > 0 ? holder.getChildAt(0) : null, holder);
        if (holder.getChildCount() == 0) {
            holder.addView(row);
        }
        final Train train = trains.get(position);
        TextView check = view.findViewById(R.id.txtSelectTrain);
        check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // A train shows as checked when its code is in the selected codes, and the label text
        // follows that state.
        check.setSelected(selectedCodes.contains(train.getCode()));
        check.setText(check.isSelected() ? R.string.tr2_checked : R.string.tr2_unchecked);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(train, position);
            }
        });
        return view;
    }

    /**
     * Each refusal returns before the redraw and the listener call. On page 4113 with trainCount 3
     * and three codes checked, tapping an unchecked train is ignored; with retain on, tapping a
     * checked train whose code is in originTrainNames is ignored. Unchecking removes every train
     * with that code.
     */
    void toggle(Train train, int position) {
        String code = train.getCode();
        if (selectedCodes.contains(code)) {
            if (retain && originTrainNames.contains(code)) {
                return;
            }
            selectedCodes.remove(code);
            for (int i = selectedTrains.size() - 1; i >= 0; i--) {
                if (code.equals(selectedTrains.get(i).getCode())) {
                    selectedTrains.remove(i);
                }
            }
        } else {
            // The limit applies only on page 4113; on other pages any number of trains can be
            // checked.
            if (pageType == PAGE_SELECTED && selectedCodes.size() >= trainCount) {
                return;
            }
            selectedCodes.add(code);
            selectedTrains.add(train);
        }
        notifyDataSetChanged();
        if (listener != null) {
            // The listener gets the live collections and the tapped row's position.
            listener.onStationSelected(selectedTrains, selectedCodes, position);
        }
    }
}
