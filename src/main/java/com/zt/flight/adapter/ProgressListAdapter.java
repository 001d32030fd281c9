/*
 * Shows the steps of a refund or rebook in list order, each row a key and a value, with the last
 * row's step coloured apart from the rest. setProgressList copies the given list and redraws.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.KeyValueModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/** The steps of a refund or rebook, one row each: the step (key) and when it happened (value). */
public class ProgressListAdapter extends BaseAdapter {

    private final Context context;
    private final List<KeyValueModel> progress = new ArrayList<>();

    public ProgressListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Since the list is copied, later edits to the caller's list show only when this is called
     * again.
     */
    public void setProgressList(List<KeyValueModel> list) {
        progress.clear();
        // A null list just clears the rows.
        if (list != null) {
            progress.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return progress.size();
    }

    @Override
    public KeyValueModel getItem(int position) {
        return progress.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_progress, parent, false);
        // With three steps only position 2 is blue and the rest gray; an empty list draws no rows,
        // so no step is marked.
        KeyValueModel step = progress.get(position);
        AppViewUtil.setText(view, R.id.flight_progress_step, step.getKey());
        AppViewUtil.setText(view, R.id.flight_progress_time, step.getValue());
        // the latest step (the last one) stands out
        AppViewUtil.setTextColor(view, R.id.flight_progress_step, context.getResources()
                .getColor(position == progress.size() - 1 ? R.color.fl_blue : R.color.gray_6));
        return view;
    }
}
