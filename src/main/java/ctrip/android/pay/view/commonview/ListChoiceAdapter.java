/*
 * Base class for list adapters over a public data list, which may be null. Count and item lookups
 * fall back to 0 and null when there is no list. Enabled state is passed to the subclass through
 * isItemEnabled. getView here returns null, so a subclass must build its rows, usually filling
 * them through loadData and a ViewHolder.
 */
package ctrip.android.pay.view.commonview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.List;

/**
 * @Title: 支付信息数据适配器基类
 * @Description: 提供数据的ViewHolder<br>
 * 对于简单adapter 只需实现loadData方法，更新item中视图对象。<br>
 * 对于比较复杂的adapter 可能需要重写 getView 方法，同时编写ViewHolder
 */
public abstract class ListChoiceAdapter<T> extends BaseAdapter {
    /**
     * Read directly by subclasses; it stays null until setData or a subclass assigns it.
     */
    public List<T> data;

    @Override
    public int getCount() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (int) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        // A null list counts as zero rows, so an adapter built without data shows an empty list.
        return data != null ? data.size() : 0;
    }

    @Override
    public T getItem(int position) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            return (T) PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{position}, this);
        }
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (long) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{position}, this);
        }
        // Row ids are simply the positions, so an id changes when rows are reordered.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            return (boolean) PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{position}, this);
        }
        // ListView asks isEnabled per row; subclasses decide through isItemEnabled, for example by
        // row type.
        return isItemEnabled(position);
    }

    /**
     * 添加数据 对于复杂adapter 重载该方法，然后调用<br>
     * <code>super.setData(data)</code> 处理数据
     */
    public void setData(List<T> data) {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[]{data}, this);
            return;
        }
        // Stores the caller's list itself, not a copy, and does not call notifyDataSetChanged, so
        // the caller must trigger a refresh.
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchDispatcher.getInterface("", 5) != null) {
            return (View) PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[]{position, convertView, parent}, this);
        }
        // The base builds no view; any concrete adapter has to override getView.
        return null;
    }

    /**
     * 重载此方法 更新item中对应的视图
     */
    public abstract void loadData(ViewHolder contrl, int position,
                                  View convertView);

    /**
     * Return false for rows that must not respond to clicks, such as headers.
     */
    public abstract boolean isItemEnabled(int position);

    /**
     * 子视图基类
     */
    protected class ViewHolder {
        /**
         * Filled by the subclass's getView; slots a row layout does not use stay null.
         */
        public ImageView choiceImageView;

        public TextView infoTextView;

        public View splitView;
        public TextView tipTextView;

        public ViewHolder() {
        }
    }
}
