package com.zt.base.adapter;

import android.view.View;
import android.widget.BaseAdapter;

/** List adapter whose rows report taps on their parts to an {@link OnZTItemClickListener}. */
public abstract class ZTBaseAdapter extends BaseAdapter {

    /** A tap on a row part: the view tapped, the row, its data and a tag naming the part. */
    public interface OnZTItemClickListener {
        void onZTItemClick(View view, int position, Object data, String tag);
    }

    private OnZTItemClickListener onZTItemClickListener;

    public void setOnZTItemClickListener(OnZTItemClickListener listener) {
        onZTItemClickListener = listener;
    }

    /** Reports a tap on a part of a row to the listener. */
    protected void onItemClick(View view, int position, Object data, String tag) {
        if (onZTItemClickListener != null) {
            onZTItemClickListener.onZTItemClick(view, position, data, tag);
        }
    }
}
