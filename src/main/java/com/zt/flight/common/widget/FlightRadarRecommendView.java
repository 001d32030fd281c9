/*
 * A card that inflates its layout into itself and keeps its three text views; bindData fills them
 * from a recommendation.
 */
package com.zt.flight.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.flight.PriceRadarRecommendResponse;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

/** A card of a flight the price radar recommends: its route, date and airline, and price. */
public class FlightRadarRecommendView extends LinearLayout {

    private final TextView titleText;
    private final TextView subTitleText;
    private final TextView priceText;

    public FlightRadarRecommendView(Context context) {
        this(context, null);
    }

    public FlightRadarRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its root, so the lookups below only work after
        // this line.
        LayoutInflater.from(context).inflate(R.layout.view_flight_radar_recommend, this);
        titleText = findViewById(R.id.flight_radar_recommend_title);
        subTitleText = findViewById(R.id.flight_radar_recommend_sub_title);
        priceText = findViewById(R.id.flight_radar_recommend_price);
    }

    /**
     * Can be called again on the same card: every field is simply overwritten.
     */
    public void bindData(PriceRadarRecommendResponse response) {
        titleText.setText(response.getTitle());
        subTitleText.setText(response.getSubTitle());
        // The price is passed through PubFun.subZeroAndDot and then gets a ¥ in front.
        priceText.setText("¥" + PubFun.subZeroAndDot(response.getPrice()));
    }
}
