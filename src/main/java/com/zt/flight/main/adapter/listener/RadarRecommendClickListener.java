package com.zt.flight.main.adapter.listener;

import com.zt.base.model.flight.PriceRadarRecommendResponse;

/** Told which price-radar recommendation card was tapped. */
public interface RadarRecommendClickListener {

    void onRecommendClick(PriceRadarRecommendResponse response);
}
