/*
 * Binds an order's steps to rows: setData replaces the adapter's own copy of the steps and the
 * highlight flag, clearData empties that copy, and getView writes each step's value as the title
 * and its key as the time.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.KeyValueModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of an agent order (key: the time, value: what happened), the latest first; the latest
 * step is highlighted once the order has a progress of its own.
 */
public class ProgressAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list, filled by addAll, so later changes to the caller's list are not seen
     * until setData runs again.
     */
    private final List<KeyValueModel> steps = new ArrayList<>();
    private boolean highlightLatest;

    public ProgressAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<KeyValueModel> data, boolean highlightLatest) {
        steps.clear();
        // Null data leaves the list empty instead of failing.
        if (data != null) {
            steps.addAll(data);
        }
        this.highlightLatest = highlightLatest;
        notifyDataSetChanged();
    }

    public void clearData() {
        steps.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public KeyValueModel getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hotel_progress, parent, false);
        KeyValueModel step = steps.get(position);
        // Only row 0 can be highlighted: with three steps and the flag set, position 0 is selected
        // and positions 1 and 2 are not.
        boolean latest = highlightLatest && position == 0;
        AppViewUtil.setText(row, R.id.hotel_progress_title, step.getValue());
        AppViewUtil.setText(row, R.id.hotel_progress_time, step.getKey());
        AppViewUtil.setVisibility(row, R.id.hotel_progress_remark, View.GONE);
        // Set on every bind, so a recycled row that was highlighted is cleared when it shows
        // another step.
        row.findViewById(R.id.hotel_progress_title).setSelected(latest);
        row.findViewById(R.id.hotel_progress_dot).setSelected(latest);
        return row;
    }
}
