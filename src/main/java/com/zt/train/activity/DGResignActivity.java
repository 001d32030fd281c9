/*
 * Change-ticket screen for orders of the DG kind. On start it asks MonitorService to prepare the
 * change from the order and tickets passed in the intent. It then fills the inherited order,
 * tickets, date and station state from the JSON reply before redrawing. queryTrain turns that
 * state into a resign-flagged TrainQuery and opens the train list with it.
 */
package com.zt.train.activity;

import android.os.Bundle;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonUtil;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DGResignActivity extends ResigenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addUmentEventWatch("dggq_bgdz");
    }

    @Override
    protected void loadIntentData() {
        DGOrderDetailModel dgOrder = (DGOrderDetailModel)  getIntent().getSerializableExtra("order");
        ArrayList dgTickets = (ArrayList) getIntent().getSerializableExtra("tickets");

        // The view is drawn only after the reply arrives, through refreshViews in
        // parseOrderDetail; an error closes the screen instead.
        MonitorService.getInstance().prepareDGResign(dgOrder, dgTickets, new ZTCallbackBase<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                parseOrderDetail(result);
            }

            public void parseOrderDetail(JSONObject result){
                JSONObject orderObj = result.optJSONObject("order");
                JSONArray ticketArr = result.optJSONArray("tickets");
                ArrayList<Ticket> tcks = new ArrayList<>(JsonUtil.toList(ticketArr, Ticket.class));
                tickets = tcks;

                order = JsonUtil.toObject(orderObj, Order.class);
                // All route data comes from the first ticket's train, so the reply must hold at
                // least one ticket. changeable likewise comes from that first ticket only.
                Train train = tickets.get(0).getTrain();
                changeable = tickets.get(0).isChangeTSable();
                departureDate = DateUtil.StrToDate(train.getDeparture_date(), "yyyy-MM-dd");
                fromStation = TrainDBUtil.getInstance().getTrainStation(train.getFrom_name());
                toStation = TrainDBUtil.getInstance().getTrainStation(train.getTo_name());
                // originalToStation holds a clone of the destination as first loaded, kept apart
                // from toStation, which is the field queryTrain later reads.
                originalToStation = toStation.clone();
                refreshViews();
            }

            @Override
            public void onError(TZError error) {
                finish();
            }
        });
    }

    @Override
    protected void queryTrain(){
        // The date is formatted back with the same yyyy-MM-dd pattern it was parsed with in
        // parseOrderDetail.
        TrainQuery tripQuery = new TrainQuery(fromStation,toStation, DateUtil.DateToStr(departureDate, "yyyy-MM-dd"));
        tripQuery.setResign(true);
        tripQuery.setOrderType("DG");
        TrainNavigator.showResignTrainList(this, tripQuery, order, tickets,stationChanged);
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320671019";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320671020";
    }
}
