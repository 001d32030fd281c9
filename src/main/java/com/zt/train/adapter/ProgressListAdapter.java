/*
 * Shows HTML progress lines in plain one-line rows; the constructor goes through setData so the
 * list is never null, and each later setData swaps in the caller's list and the running flag.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress messages of a seckill (HTML), newest first; while it runs the newest one is
 * highlighted.
 */
public class ProgressListAdapter extends BaseAdapter {

    private final Context context;
    private List<String> messages = new ArrayList<>();
    private boolean running;

    public ProgressListAdapter(Context context, List<String> messages) {
        this.context = context;
        // Starts with running false, so no line is red until setData passes true.
        setData(messages, false);
    }

    public void setData(List<String> messages, boolean running) {
        this.messages = messages == null ? new ArrayList<String>() : messages;
        this.running = running;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public String getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is not reused; a new simple row is inflated
        // instead.
        TextView row = (TextView) (convertView instanceof TextView ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(Html.fromHtml(getItem(position)));
        // The colour is set on every bind, so a recycled row loses the red once it no longer sits
        // at position 0.
        row.setTextColor(running && position == 0 ? Color.parseColor("#FF5858") : Color.parseColor("#333333"));
        return row;
    }
}
