package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

/** The speed-up charges of the pay page, one cell each; one is chosen at a time. */
public class ServiceSpeedGridAdapter extends ProductSpeedAdapter {

    public ServiceSpeedGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView cell = (CheckedTextView) (convertView instanceof CheckedTextView ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        cell.setText(getItem(position).getPayProductDescribe());
        cell.setChecked(isChecked(position));
        return cell;
    }
}
