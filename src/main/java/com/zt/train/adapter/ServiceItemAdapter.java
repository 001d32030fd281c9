/*
 * Lists service items to pick from: getView binds the title, note and price and sets the box from
 * each item's own selected flag, and a row tap only passes the item to the listener. The adapter
 * never changes that flag itself, so the box moves only after the items change and the adapter is
 * refreshed.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zt.base.model.ServiceItemModel;
import com.zt.base.utils.PubFun;
import com.zt.train.R;

import java.util.ArrayList;

/** The insurance choices of a service package: title, note and price, the chosen one checked; a tap hands the item on. */
public class ServiceItemAdapter extends BaseAdapter {

    public interface OnItemSelectedListener {
        void onItemSelected(ServiceItemModel item);
    }

    private final Context context;
    private final ArrayList<ServiceItemModel> items;
    private final OnItemSelectedListener listener;

    public ServiceItemAdapter(Context context, ArrayList<ServiceItemModel> items, OnItemSelectedListener listener) {
        this.context = context;
        // Null becomes an empty list, which getServiceItems then returns in place of the caller's
        // list.
        this.items = items == null ? new ArrayList<ServiceItemModel>() : items;
        this.listener = listener;
    }

    /**
     * This is the same list the rows are built from, not a copy.
     */
    public ArrayList<ServiceItemModel> getServiceItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ServiceItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_service_item, parent, false);
        final ServiceItemModel item = getItem(position);
        ((TextView) row.findViewById(R.id.txtServiceTitle)).setText(item.getPackageTitle());
        ((TextView) row.findViewById(R.id.txtServiceNote)).setText(item.getPackageRightTitle());
        ((TextView) row.findViewById(R.id.txtServicePrice)).setText("¥" + PubFun.subZeroAndDot(item.getPackagePrice()));
        ((CheckBox) row.findViewById(R.id.chkService)).setChecked(item.isSelected());
        // The listener is called without a null check, so one must be given to the constructor.
        row.setOnClickListener(v -> listener.onItemSelected(item));
        return row;
    }
}
