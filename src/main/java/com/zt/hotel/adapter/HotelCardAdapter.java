/*
 * Backs a BaseAdapter list with membership cards that setData appends page by page and clearData
 * empties, each call ending in a redraw. getView reuses convertView when given and writes the
 * card's name, level and description into the three text fields of item_hotel_card.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelCardModel;

import java.util.ArrayList;
import java.util.List;

/** The user's membership cards: name, level and what the card gives. */
public class HotelCardAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotelCardModel> cards = new ArrayList<>();

    public HotelCardAdapter(Context context) {
        this.context = context;
    }

    /** Adds a page of cards; refresh drops those shown before. */
    public void setData(List<HotelCardModel> page, boolean refresh) {
        // Clearing before the add makes a refresh replace the list; otherwise the page is
        // appended, so the same page passed twice shows twice.
        if (refresh) {
            cards.clear();
        }
        if (page != null) {
            cards.addAll(page);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        cards.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what getView reads; a later
     * setData or notifyDataSetChanged is needed to redraw.
     */
    public List<HotelCardModel> getDataList() {
        return cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hotel_card, parent, false);
        HotelCardModel card = cards.get(position);
        AppViewUtil.setText(row, R.id.hotel_card_item_name, card.getCardName());
        AppViewUtil.setText(row, R.id.hotel_card_item_level, card.getLevelName());
        AppViewUtil.setText(row, R.id.hotel_card_item_desc, card.getCardDesc());
        return row;
    }
}
