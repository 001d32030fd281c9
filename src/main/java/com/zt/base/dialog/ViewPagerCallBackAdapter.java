package com.zt.base.dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a banner (see UIAdvertView): the items, a view made for each, and the backgrounds of
 * the page dots.
 */
public abstract class ViewPagerCallBackAdapter<T> {
    private List<T> data = new ArrayList<>();
    private int pointNormalBg;
    private int pointSelectBg;
    private Runnable onDataSetChanged;

    /** Makes the page view of an item. */
    public abstract View getView(T item, int position);

    /** Updates a page view for its item after it is made; nothing by default. */
    public void bindItem(View view, T item) {
    }

    /** Set by the banner that shows the pages, to make them again. */
    public void setOnDataSetChangedListener(Runnable listener) {
        onDataSetChanged = listener;
    }

    /** The items or their state changed: the banner makes its pages again. */
    public void notifyDataSetChanged() {
        if (onDataSetChanged != null) {
            onDataSetChanged.run();
        }
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public void setPointNormalBg(int resId) {
        pointNormalBg = resId;
    }

    public int getPointNormalBg() {
        return pointNormalBg;
    }

    public void setPointSelectBg(int resId) {
        pointSelectBg = resId;
    }

    public int getPointSelectBg() {
        return pointSelectBg;
    }
}
