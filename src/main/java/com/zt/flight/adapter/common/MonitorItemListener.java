package com.zt.flight.adapter.common;

import com.zt.flight.adapter.item.FlightGrabListItem;
import com.zt.flight.model.FlightMonitorListRecommend;

/** What the rows of the monitor list hand on: a row, its action, the recommended monitor, the questions. */
public interface MonitorItemListener {

    void onItemClick(FlightGrabListItem item);

    void onItemAction(FlightGrabListItem item);

    void onRecommendClick(FlightMonitorListRecommend recommend);

    void onRecommendClose();

    void onRecommendFeedback();

    void onQuestionClick();
}
