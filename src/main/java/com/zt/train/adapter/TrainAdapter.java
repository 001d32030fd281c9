package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zt.train6.model.RecommendTrain;

import java.util.List;

/**
 * The trains a grab may also take (its success rate): train number and departure time, checked
 * when chosen; the chosen ones are kept in chosen.
 */
public class TrainAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecommendTrain> trains;
    private final List<RecommendTrain> chosen;

    public TrainAdapter(Context context, List<RecommendTrain> trains, List<RecommendTrain> chosen) {
        this.context = context;
        this.trains = trains;
        this.chosen = chosen;
    }

    /** Chooses the train, or drops it when it was chosen. */
    public void toggleTrain(RecommendTrain train) {
        if (!chosen.remove(train)) {
            chosen.add(train);
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendTrain train = trains.get(position);
        return choiceRow(context, convertView, parent, train.getTrainNum() + "  " + train.getFromTime() + "出发",
                chosen.contains(train));
    }

    /** A row with a check mark, checked when chosen. */
    static View choiceRow(Context context, View convertView, ViewGroup parent, CharSequence text, boolean checked) {
        CheckedTextView row = (CheckedTextView) (convertView instanceof CheckedTextView ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        row.setText(text);
        row.setChecked(checked);
        return row;
    }
}
