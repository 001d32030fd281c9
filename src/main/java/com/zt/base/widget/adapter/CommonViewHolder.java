package com.zt.base.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holder of a list row, kept as the row view's tag: finds the row's child views once and keeps
 * them, with the row's position.
 */
public class CommonViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    public CommonViewHolder(View convertView, int position) {
        this.convertView = convertView;
        this.position = position;
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new one for a new row. */
    public static CommonViewHolder get(View convertView, int position) {
        Object tag = convertView.getTag();
        if (tag instanceof CommonViewHolder) {
            ((CommonViewHolder) tag).position = position;
            return (CommonViewHolder) tag;
        }
        return new CommonViewHolder(convertView, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
