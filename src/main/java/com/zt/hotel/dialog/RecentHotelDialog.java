/*
 * Lists the hotels held by topRecommend, each with its zone and real price. A tap on a hotel
 * closes the sheet and opens that hotel's detail with queryModel. When topRecommend is null or has
 * no hotels, show puts a default title and an empty-state note in place of the rows. Call the
 * setters before show, which rebuilds the rows each time it runs and always hides the shared
 * layout's "more" link.
 */
package com.zt.hotel.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelDetailTopRecommendModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;

/** Hotels like the one shown that guests booked; a tap opens one for the same stay. */
public class RecentHotelDialog extends HotelBottomDialog {

    private HotelDetailTopRecommendModel topRecommend;
    private HotelQueryModel queryModel;

    public RecentHotelDialog(Context context) {
        super(context, R.layout.item_hotel_detail_section);
    }

    public void setTopRecommend(HotelDetailTopRecommendModel topRecommend) {
        this.topRecommend = topRecommend;
    }

    public void setQueryModel(HotelQueryModel queryModel) {
        this.queryModel = queryModel;
    }

    @Override
    public void show() {
        View root = findViewById(R.id.section_root);
        // Worked out once, so that getTitle and getHotelList are only called when topRecommend is
        // non-null and has hotels.
        boolean empty = topRecommend == null || PubFun.isEmpty(topRecommend.getHotelList());
        AppViewUtil.setText(root, R.id.section_title, empty ? getContext().getString(R.string.hotel_recent)
                : topRecommend.getTitle());
        // With hotels listed the note is set to "", so an empty-state text from an earlier show
        // does not linger above the rows.
        AppViewUtil.setText(root, R.id.section_content, empty ? getContext().getString(R.string.h7_state_empty) : "");
        ViewGroup rows = root.findViewById(R.id.section_rows);
        // Cleared so a repeated show does not duplicate the hotels.
        rows.removeAllViews();
        if (!empty) {
            for (final HotelModel hotel : topRecommend.getHotelList()) {
                View row = getLayoutInflater().inflate(R.layout.item_hotel_price_row, rows, false);
                AppViewUtil.setText(row, R.id.hotel_price_row_title, hotel.getName());
                AppViewUtil.setText(row, R.id.hotel_price_row_remark, hotel.getZone());
                AppViewUtil.setText(row, R.id.hotel_price_row_price,
                        getContext().getString(R.string.hotel_item_price, PubFun.subZeroAndDot(hotel.getRealPrice())));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // queryModel is read at tap time, so whichever query was set last is the
                        // one opened.
                        HotelNavigator.openHotelDetail(getContext(), queryModel, hotel);
                    }
                });
                rows.addView(row);
            }
        }
        // This sheet has no "more" action, so the slot the customer-service sheet uses for its
        // link is hidden.
        AppViewUtil.setVisibility(root, R.id.section_more, View.GONE);
        super.show();
    }
}
