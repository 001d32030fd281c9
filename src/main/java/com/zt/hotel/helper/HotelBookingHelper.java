package com.zt.hotel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

/** The steps from a hotel's detail: booking a room, the hotel's map, its pages. */
public class HotelBookingHelper {

    static final String ORDER_INPUT = "com.zt.hotel.activity.HotelOrderInputActivity";

    /**
     * The booking form of a rate plan for the stay of the query. traceData and sortPrice (the
     * price the room was listed at, -1 when unknown) go along for the booking's trace.
     */
    public static void startBooking(Activity activity, HotelRoomDetailItemModel room, HotelQueryModel query,
                                    HotelModel hotel, HotelDetailModel detail, String traceData, double sortPrice) {
        activity.startActivity(new Intent().setClassName(activity, ORDER_INPUT).putExtra("hotel", hotel)
                .putExtra("room", room).putExtra("queryModel", query).putExtra("hotelDetailModel", detail)
                .putExtra("traceData", traceData).putExtra("sortPrice", sortPrice));
    }

    public static void openMap(Context context, HotelModel hotel, int type, String checkInDate) {
        HotelNavigator.openHotelMap(context, hotel, type);
    }

    public static void openUrl(Context context, String title, String url) {
        HotelNavigator.openUrl(context, url, title);
    }
}
