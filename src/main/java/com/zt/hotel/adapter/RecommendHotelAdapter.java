/*
 * Shows hotels near the one being viewed as a detail section, one row per hotel with its name,
 * zone and price. Tapping a row opens that hotel's detail page. The page is opened with the query
 * model and extras set here, read at the moment of the tap.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;

import java.util.List;

/** Hotels near the one shown, for the same stay; a tap opens one of them. */
public class RecommendHotelAdapter extends HeaderAdapterBase<List<HotelModel>> {

    /**
     * Passed on when a hotel is opened; it is read at tap time, so a later set takes effect
     * without a rebind.
     */
    private HotelQueryModel queryModel;
    private Bundle extras;

    public RecommendHotelAdapter(Context context) {
        super(context);
    }

    public void setHotelList(List<HotelModel> hotels) {
        setDetail(hotels);
    }

    public void setQueryModel(HotelQueryModel queryModel) {
        this.queryModel = queryModel;
    }

    /** The extras of the screen shown, handed on to the hotel opened. */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public int getGroupCount() {
        // No hotels, or a null list, gives zero groups, so the section leaves the merged list.
        return data == null || data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, context.getString(R.string.hotel_nearby), null, null);
        for (final HotelModel hotel : data) {
            // Each hotel gets a row with its name, its zone as the subtitle, and its real price
            // through the item-price string.
            View row = DetailSections.addRow(itemView, hotel.getName(), hotel.getZone(),
                    context.getString(R.string.hotel_item_price, PubFun.subZeroAndDot(hotel.getRealPrice())));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context, the stay's query, the tapped hotel and the extras go to
                    // HotelNavigator.openHotelDetail.
                    HotelNavigator.openHotelDetail(context, queryModel, hotel, extras);
                }
            });
        }
    }
}
