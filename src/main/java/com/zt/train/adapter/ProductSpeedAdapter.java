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
    /** The pack the user picked, -1 before a pick. */
    protected int selectedPosition = -1;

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

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The chosen pack: the one picked, else the one the data checks (null if none). */
    public ServiceSpeedInfo getSelectedItem() {
        for (int i = 0; i < speeds.size(); i++) {
            if (isChecked(i)) {
                return getItem(i);
            }
        }
        return null;
    }

    protected boolean isChecked(int position) {
        return optionChecked && (selectedPosition >= 0 ? position == selectedPosition : getItem(position).isChecked());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return TrainAdapter.choiceRow(context, convertView, parent, getItem(position).getPayProductDescribe(),
                isChecked(position));
    }
}
