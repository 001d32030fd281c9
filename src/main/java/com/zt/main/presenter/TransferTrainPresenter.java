package com.zt.main.presenter;

import android.content.Intent;
import android.util.SparseArray;

import com.zt.base.BusObjectHelp;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Station;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train6.service.MonitorService;

/**
 * Train legs of a transfer trip: loads the seats of a leg's train, books it (the train's booking
 * screen, whose order is bound to the leg by its index), opens its order, or searches the trains of
 * the leg to take another.
 */
public class TransferTrainPresenter extends TransferPresenter {
    static final String ORDER_DETAIL = "com.zt.train.activity.OrderDetailActivity";
    static final String DG_ORDER_DETAIL = "com.zt.train.activity.DGOrderDetailActivity";
    static final String QUERY_RESULT = "com.zt.train.activity.QueryResultActivity";
    /** trainOrderType of a leg booked with a train order object. */
    static final int ORDER_OBJECT = 1;

    private final SparseArray<Train> trains = new SparseArray<>();

    public TransferTrainPresenter(ZTMVPBaseActivity activity) {
        super(activity);
    }

    /** The leg's train as the train screens search it: its stations, day and, unless to change it, number. */
    TrainQuery query(TrafficModel model, boolean sameTrain) {
        TrainQuery query = new TrainQuery(station(model.getDepartureName(), model.getDepartureCode()),
                station(model.getArrivalName(), model.getArrivalCode()), model.getDepartureDate());
        if (sameTrain) {
            query.setTrainNo(model.getNumber());
        }
        query.setIndex(indexOf(model));
        query.setTransferState(TRANSFER_STATE);
        return query;
    }

    private static Station station(String name, String code) {
        Station station = new Station();
        station.setName(name);
        station.setCode(code);
        return station;
    }

    public void loadSeats(final TrafficModel model) {
        final int index = indexOf(model);
        callIds.add(MonitorService.getInstance().queryTrain(query(model, true), new ZTCallbackBase<Train>() {
            @Override
            public void onSuccess(Train train) {
                trains.put(index, train);
                model.setSeats(train.getSeats());
                seatsChanged(model, TrafficModel.SEAT_LOADED);
            }

            @Override
            public void onError(TZError error) {
                seatsChanged(model, TrafficModel.SEAT_FAILED);
            }
        }));
    }

    /** Opens the booking of the leg's train; the seat is picked there again. */
    public void book(TrafficModel model, Seat seat) {
        Train train = trains.get(indexOf(model));
        if (activity == null || train == null) {
            return;
        }
        BusObjectHelp.SwitchQueryResultSummaryActivity(activity, query(model, true), train);
    }

    public void bookSeat(TrafficModel model, Seat seat, String tag) {
        book(model, seat);
    }

    public void toOrderDetail(TrafficModel model) {
        if (model.getTrainOrderType() == ORDER_OBJECT && model.getTrainOrder() != null) {
            start(ORDER_DETAIL, new Intent().putExtra("Order", model.getTrainOrder()));
        } else {
            start(DG_ORDER_DETAIL, new Intent().putExtra("orderNumber", model.getOrderNo())
                    .putExtra("opten_activity_tranfer_detail", true));
        }
    }

    /** Searches the trains between the leg's stations on its day, showing the leg next to it. */
    public void changeTraffic(TrafficModel model, int index) {
        start(QUERY_RESULT, new Intent().putExtra("trainQuery", query(model, false))
                .putExtra("otherTrafficModel", otherLeg(index)));
    }
}
