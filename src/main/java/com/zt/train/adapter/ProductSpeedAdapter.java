package com.zt.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.train6.model.ServiceSpeedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed packs of a pay option of a grab task: each pack's description, checked when it is the
 * chosen one and its option is chosen.
 */
public class ProductSpeedAdapter extends BaseAdapter {

    protected final Context context;
    protected List<ServiceSpeedInfo> speeds = new ArrayList<>();
    protected boolean optionChecked;

    public ProductSpeedAdapter(Context context) {
        this.context = context;
    }

    /** The packs of the option, and whether the option is the chosen one. */
    public void setData(List<ServiceSpeedInfo> speeds, boolean optionChecked) {
        this.speeds = speeds == null ? new ArrayList<ServiceSpeedInfo>() : speeds;
        this.optionChecked = optionChecked;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return speeds.size();
    }

    @Override
    public ServiceSpeedInfo getItem(int position) {
        return speeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected boolean isChecked(int position) {
        return optionChecked && getItem(position).isChecked();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return TrainAdapter.choiceRow(context, convertView, parent, getItem(position).getPayProductDescribe(),
                isChecked(position));
    }
}
