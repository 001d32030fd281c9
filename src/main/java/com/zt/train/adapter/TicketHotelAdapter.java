package com.zt.train.adapter;

import android.content.Context;

import com.zt.train.model.order.OrderTicketModel;

import java.util.List;

/** The ticket-and-hotel packages of an unused order, shown as ticket lines. */
public class TicketHotelAdapter extends FightTrainAdapter {

    public TicketHotelAdapter(Context context, List<OrderTicketModel> tickets) {
        super(context, tickets);
    }
}
