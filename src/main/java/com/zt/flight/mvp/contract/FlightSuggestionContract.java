package com.zt.flight.mvp.contract;

import com.zt.base.model.RouteRecommend;

import java.util.List;

/** The route suggestions of a linked trip's result page: its host hands the page a presenter. */
public interface FlightSuggestionContract {

    interface View2 {
        void showRouteRecommend(List<RouteRecommend> recommends);

        void setPresenter(Object presenter);
    }

    interface Presenter {
        void loadRecommend();

        void onDateChanged(String date);

        void onStationExchanged();
    }
}
