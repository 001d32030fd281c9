package com.zt.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;

/**
 * The common card of a detail section (layout item_hotel_detail_section): a title, a line of
 * content, rows (title, note, value) and a line at the end; empty texts are hidden.
 */
final class DetailSections {

    private DetailSections() {
    }

    static void bind(View item, String title, CharSequence content, CharSequence more) {
        show(item, R.id.section_title, title);
        show(item, R.id.section_content, content);
        show(item, R.id.section_more, more);
        ((ViewGroup) item.findViewById(R.id.section_rows)).removeAllViews();
    }

    static View addRow(View item, String title, String note, CharSequence value) {
        ViewGroup rows = item.findViewById(R.id.section_rows);
        View row = LayoutInflater.from(item.getContext()).inflate(R.layout.item_hotel_price_row, rows, false);
        show(row, R.id.hotel_price_row_title, title);
        show(row, R.id.hotel_price_row_remark, note);
        AppViewUtil.setText(row, R.id.hotel_price_row_price, value);
        rows.addView(row);
        return row;
    }

    static void show(View parent, int id, CharSequence text) {
        TextView view = parent.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
