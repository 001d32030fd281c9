/*
 * Shows a hotel's policies as one section of the detail list: a titled block built by
 * DetailSections with one key and value row per policy. A null or empty list gives no group, so
 * the section disappears.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.model.KeyValueModel;
import com.zt.hotel.R;

import java.util.List;

/** The policies of a hotel (check-in and check-out times, children, pets...): one row each. */
public class HotelPolicyAdapter extends HeaderAdapterBase<List<KeyValueModel>> {

    public HotelPolicyAdapter(Context context) {
        super(context);
    }

    public void setPolicyList(List<KeyValueModel> policies) {
        setDetail(policies);
    }

    @Override
    public int getGroupCount() {
        return data == null || data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, context.getString(R.string.hotel_policy), null, null);
        // A group exists only while data holds at least one policy, so this loop runs over a
        // non-null list.
        for (KeyValueModel policy : data) {
            DetailSections.addRow(itemView, policy.getKey(), null, policy.getValue());
        }
    }
}
