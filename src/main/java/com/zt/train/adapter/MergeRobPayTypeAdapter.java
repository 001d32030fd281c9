/*
 * Binds each pay item into the platform's two-line row, with the title on the first line and the
 * description on the second. The row's tag is set on every bind, so the shared listener can read
 * the tapped row's item from the view it receives, even when the row is recycled.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.train.model.MergeRobPayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways to pay a grab task, one row each (title, description); a row carries its item as its
 * tag and reports taps to the tag listener. While credit pay must first be opened, the credit
 * row says so.
 */
public class MergeRobPayTypeAdapter extends BaseAdapter {

    private final Context context;
    private List<MergeRobPayItem> items = new ArrayList<>();
    private boolean needCreditPay;
    private View.OnClickListener tagClickListener;

    public MergeRobPayTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Neither this method nor setNeedCreditPay redraws; the caller calls notifyDataSetChanged
     * after changing them.
     */
    public void setListData(List<MergeRobPayItem> items) {
        this.items = items == null ? new ArrayList<MergeRobPayItem>() : items;
    }

    public void setNeedCreditPay(boolean needCreditPay) {
        this.needCreditPay = needCreditPay;
    }

    public void setOnTagClickListener(View.OnClickListener listener) {
        tagClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MergeRobPayItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        MergeRobPayItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
        // A null description shows as empty. For a credit item while needCreditPay is set, a
        // description X shows as "X（需先开通）"; every other item keeps its own text.
        String desc = item.getDesc() == null ? "" : item.getDesc();
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.isCredit() && needCreditPay ? desc + "（需先开通）" : desc);
        row.setTag(item);
        // The same listener serves every row; when none is set, taps do nothing.
        row.setOnClickListener(tagClickListener);
        return row;
    }
}
