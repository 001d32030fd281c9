package com.zt.train.adapter;

import android.content.Context;

import com.zt.train.model.order.OrderTicketModel;

import java.util.List;

/** The other tickets of an unused order (bus, ship, sights), shown as ticket lines. */
public class CartelsAdapter extends FightTrainAdapter {

    public CartelsAdapter(Context context, List<OrderTicketModel> tickets) {
        super(context, tickets);
    }
}
