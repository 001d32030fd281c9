/*
 * Draws a row of dot images for a GridView from a count and a selected position. No data list is
 * kept, so each item is just its position.
 */
package com.weltarex.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The page dots of a pager, for a GridView: count dots, the one at the selected position drawn
 * with the selected image, the others with the normal one.
 */
public class IndicatorAdapter extends BaseAdapter {

    private final Context context;
    private int normalResId;
    private int selectedResId;
    private int count;
    private int selectedPosition;

    public IndicatorAdapter(Context context) {
        this.context = context;
    }

    public void setNormalResId(int normalResId) {
        this.normalResId = normalResId;
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
    }

    /**
     * Changing the count or the selection redraws the grid, but the image setters do not, so set
     * the images before these.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused, and only its image changes.
        ImageView dot = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // With count 3 and selected position 1 the dots are normal, selected, normal; a selected
        // position outside 0 to count-1 leaves every dot normal.
        dot.setImageResource(position == selectedPosition ? selectedResId : normalResId);
        return dot;
    }
}
