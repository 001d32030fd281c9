/*
 * Adapts mlist to a list view: the count and items come straight from it, each position doubles as
 * its id, and getView passes the item and the recycled row to renderItem. A null list becomes an
 * empty one in both the constructor and setMlist, so getCount never meets null.
 */
package com.zt.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mlist whose rows come from renderItem (given the recycled row, if any).
 */
public abstract class BaseViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mlist;

    public BaseViewAdapter(Context context, List<T> list) {
        mContext = context;
        mlist = list == null ? new ArrayList<T>() : list;
    }

    /**
     * The adapter is not told to redraw here; callers must call notifyDataSetChanged after
     * swapping the list.
     */
    public void setMlist(List<T> list) {
        mlist = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public T getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return renderItem(getItem(position), convertView);
    }

    protected abstract View renderItem(T item, View convertView);
}
