/*
 * A fixed closing section for a hotel's detail list: it reports one group whether or not data is
 * set, inflates item_hotel_detail_footer for it, and binds nothing into it.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.hotel.R;

/** The end of a hotel's detail list. */
public class FooterAdapter extends HeaderAdapterBase<Object> {

    public FooterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_footer;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
    }
}
