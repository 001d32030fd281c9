/*
 * Lists CommonPayType entries as rows with a name and an optional tip, dimming the entries whose
 * getIsSupport is false. The list is given once at construction and stored by reference.
 */
package com.zt.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.R;
import com.zt.base.model.CommonPayType;

import java.util.ArrayList;
import java.util.List;

/** Rows of the pay ways to choose from: name and tip; unsupported ways are greyed. */
public class PayListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CommonPayType> payTypes;

    public PayListAdapter(Context context, List<CommonPayType> payTypes) {
        this.context = context;
        // Null becomes an empty list, so the adapter shows no rows instead of failing in getCount.
        this.payTypes = payTypes == null ? new ArrayList<CommonPayType>() : payTypes;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public CommonPayType getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_pay_list_item, parent, false);
        CommonPayType payType = payTypes.get(position);
        ((TextView) view.findViewById(R.id.pay_item_name)).setText(payType.getName());
        TextView tips = view.findViewById(R.id.pay_item_tips);
        tips.setText(payType.getTips());
        // Both branches set visibility, so a recycled row that showed a tip is hidden again when
        // the new entry has none.
        tips.setVisibility(TextUtils.isEmpty(payType.getTips()) ? View.GONE : View.VISIBLE);
        // Alpha is set both ways (0.4 for unsupported, 1 for supported), so a reused row dimmed
        // earlier is restored. This is only visual; the adapter does not disable the row.
        view.setAlpha(payType.getIsSupport() ? 1f : 0.4f);
        return view;
    }
}
