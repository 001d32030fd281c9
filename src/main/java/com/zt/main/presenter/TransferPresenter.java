package com.zt.main.presenter;

import android.content.Intent;

import com.ixvefen.jsc.BaseService;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * What the booking presenters of the transfer screen share: the screen (until it closes), the
 * trip's data source, and the requests still running.
 */
abstract class TransferPresenter implements BasePresenter {
    /** TrainQuery / FlightQueryModel transferState of a search made from the transfer screen. */
    static final String TRANSFER_STATE = "transferDetail";

    protected ZTMVPBaseActivity activity;
    protected TransferDataSource dataSource;
    protected final List<Long> callIds = new ArrayList<>();

    TransferPresenter(ZTMVPBaseActivity activity) {
        this.activity = activity;
    }

    public void setDataSource(TransferDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** The leg's place in the trip (its stored index when the trip is not known). */
    int indexOf(TrafficModel model) {
        int index = dataSource == null ? -1 : dataSource.getLines().indexOf(model);
        return index >= 0 ? index : model.getIndex();
    }

    /** The leg next to this one (the one before it, or after the first), shown while it is changed. */
    TrafficModel otherLeg(int index) {
        if (dataSource == null || dataSource.getTransferSize() < 2) {
            return null;
        }
        return dataSource.getTrafficModelByIndex(index > 0 ? index - 1 : 1);
    }

    /** Sets the leg's seat status and shows it, while the screen is open. */
    void seatsChanged(TrafficModel model, int status) {
        model.setSeatStatus(status);
        if (activity != null) {
            activity.notifyDataSetChanged();
        }
    }

    void start(String className, Intent extras) {
        if (activity != null) {
            activity.startActivity(extras.setClassName(activity, className));
        }
    }

    @Override
    public void detachView() {
        for (Long id : callIds) {
            BaseService.getInstance().breakCallback(id);
        }
        callIds.clear();
        activity = null;
    }
}
