package com.zt.main.presenter;

import com.zt.base.BusObjectHelp;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.model.tranfer.TrafficModel;

/**
 * Bus legs of a transfer trip: the runs of the leg's cities on its day are booked on the bus list,
 * and its orders are on the bus order list.
 */
public class TransferBusPresenter extends TransferPresenter {

    public TransferBusPresenter(ZTMVPBaseActivity activity) {
        super(activity);
    }

    public void book(TrafficModel model) {
        if (activity != null) {
            BusObjectHelp.showBusListActivity(activity, model.getDepartureName(), model.getArrivalName(),
                    model.getDepartureDate(), "");
        }
    }

    public void toOrderDetail(TrafficModel model) {
        if (activity != null) {
            BusObjectHelp.goBusOrderList(activity);
        }
    }

    public void changeTraffic(TrafficModel model, int index) {
        book(model);
    }
}
