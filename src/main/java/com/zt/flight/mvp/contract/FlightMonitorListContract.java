package com.zt.flight.mvp.contract;

import com.zt.base.model.FlightMonitorRecommend;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.model.FlightGrabQA;
import com.zt.flight.model.FlightMonitorListResponse;

/** The list of the user's flight price monitors, and their deletion. */
public interface FlightMonitorListContract {

    interface ListView {
        void setPresenter(Presenter presenter);

        void showQa(FlightGrabQA qa);

        void clearQa();

        void onEmptyState();

        void showProgress(String message);

        void onListLoaded(FlightMonitorListResponse response);

        void onRefreshFailed();

        void autoRefreshList();

        void onDeleteSuccess();

        void onDeleteFailed();

        void showRecommend(FlightMonitorRecommend recommend);

        void showStrategyLine();

        void showWarning(String message);

        void addMonitor();
    }

    interface Presenter {
        void onResume();

        /** Loads the monitors; pulled: the pull header shows the load, else a progress dialog. */
        void loadList(boolean pulled);

        void deleteMonitor(FlightMonitor monitor);
    }
}
