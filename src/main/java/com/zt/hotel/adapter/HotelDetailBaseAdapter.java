package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

/**
 * A section of a hotel's detail list as the group hotel's detail names it (see {@link HotelDetailAdapter}):
 * its row count, its item layout and bindView, over {@link HeaderAdapterBase}. In a group's detail
 * (groupId set) the group's member area shows.
 */
public abstract class HotelDetailBaseAdapter<T> extends HeaderAdapterBase<T> {

    protected int groupId;

    public HotelDetailBaseAdapter(Context context) {
        super(context);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    boolean shouldShowVip() {
        return groupId > 0;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Shows the model. */
    public void bindModel(T model) {
        setData(model);
    }

    @Override
    public void setDetail(T data) {
        setData(data);
    }

    public int getCount() {
        return data == null ? 0 : 1;
    }

    @Override
    public int getGroupCount() {
        return getCount();
    }

    public abstract int getItemLayoutId(int itemtype);

    @Override
    public int getLayoutId(int section) {
        return getItemLayoutId(section);
    }

    abstract void bindView(int index, int viewType, View convertView, ViewHolder holder, boolean isAdd);

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        bindView(position, section, itemView, holder, isLastChild);
    }
}
