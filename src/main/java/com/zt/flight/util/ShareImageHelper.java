package com.zt.flight.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;

import java.util.List;

/** The picture shared from the order form: the flights being booked, and a QR code when given. */
public class ShareImageHelper {

    /** The flights, one line each: day, time, route and flight number. */
    public static View buildShareView(List<FlightModel> flights, Context context, boolean roundTrip) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_flight_share, null);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < flights.size(); i++) {
            FlightModel flight = flights.get(i);
            if (i > 0) {
                lines.append('\n');
            }
            if (roundTrip) {
                lines.append(i == 0 ? "去 " : "返 ");
            }
            lines.append(DateUtil.formatDate(flight.getDepartTime(), "MM-dd HH:mm")).append("  ")
                    .append(flight.getDepartCityName()).append(" - ").append(flight.getArriveCityName())
                    .append("  ").append(flight.getFlightNumber());
        }
        AppViewUtil.setText(view, R.id.flight_share_flights, lines);
        AppViewUtil.setVisibility(view, R.id.flight_share_qr_layout, View.GONE);
        return view;
    }

    /** The flights with a QR code and its two lines of text, on the background given. */
    public static View buildQrShareView(List<FlightModel> flights, Context context, boolean roundTrip, Bitmap qr,
                                        String firstLine, String secondLine, SHARE_MEDIA media, Drawable background) {
        View view = buildShareView(flights, context, roundTrip);
        view.setBackground(background);
        AppViewUtil.setVisibility(view, R.id.flight_share_qr_layout, View.VISIBLE);
        ((ImageView) view.findViewById(R.id.flight_share_qr)).setImageBitmap(qr);
        AppViewUtil.setText(view, R.id.flight_share_qr_text, firstLine + "\n" + secondLine);
        return view;
    }
}
