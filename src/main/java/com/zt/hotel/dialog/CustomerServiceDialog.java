/*
 * Shows a bottom sheet of a hotel's telephone numbers, one row each, and an online-service link.
 * Call the setters before show, because show builds the rows from the fields each time it runs. A
 * tap on a row closes the sheet and dials that row's number. A tap on the link closes the sheet
 * and opens a web page whose address is built from the hotel id and name.
 */
package com.zt.hotel.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelTelephoneModel;
import com.zt.hotel.util.HotelConsultHelper;

import java.util.List;

/** How to reach a hotel: its telephones (a tap dials) and the online chat about it. */
public class CustomerServiceDialog extends HotelBottomDialog {

    /**
     * Null leaves the sheet with only its title and the online-service link.
     */
    private List<HotelTelephoneModel> telephoneList;
    private String hotelId;
    private String hotelName;

    public CustomerServiceDialog(Context context) {
        super(context, R.layout.item_hotel_detail_section);
    }

    public void setTelephoneList(List<HotelTelephoneModel> telephoneList) {
        this.telephoneList = telephoneList;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    @Override
    public void show() {
        // The same section layout serves RecentHotelDialog; here its "more" slot holds the
        // online-service link.
        View root = findViewById(R.id.section_root);
        AppViewUtil.setText(root, R.id.section_title, getContext().getString(R.string.hotel_contact));
        AppViewUtil.setText(root, R.id.section_more, getContext().getString(R.string.hotel_online_service));
        ViewGroup rows = root.findViewById(R.id.section_rows);
        // Cleared first so a second show does not append a second copy of every row.
        rows.removeAllViews();
        if (telephoneList != null) {
            for (final HotelTelephoneModel phone : telephoneList) {
                // The price-row layout is reused: the title slot takes the phone's title and the
                // price slot takes its number.
                View row = getLayoutInflater().inflate(R.layout.item_hotel_price_row, rows, false);
                AppViewUtil.setText(row, R.id.hotel_price_row_title, phone.getTitle());
                AppViewUtil.setText(row, R.id.hotel_price_row_price, phone.getPhoneNumber());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes before the dialer is launched, so it does not stay open
                        // behind it on return.
                        dismiss();
                        AppUtil.dialPhone(getContext(), phone.getPhoneNumber());
                    }
                });
                rows.addView(row);
            }
        }
        AppViewUtil.setClickListener(root, R.id.section_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // hotelId and hotelName are read when the link is tapped, not when show ran, so
                // values set after show still reach the address.
                HotelNavigator.openWebPage(getContext(), getContext().getString(R.string.hotel_online_service),
                        HotelConsultHelper.buildConsultUrl(hotelId, hotelName));
            }
        });
        super.show();
    }
}
