package com.zt.flight.main.adapter.listener;

public interface RadarRecommendClickListener {
}
