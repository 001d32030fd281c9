/*
 * Shows an agent order's tickets in list_item_dg_ticket rows, one per ticket. setData copies the
 * tickets into the adapter's own list, stores whether actions are allowed and redraws. refresh
 * redraws the same tickets after they changed. Each bind fills the texts, then action decides for
 * each of the four buttons whether it shows, and binds its click to the listener.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.train.TicketInfoModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tickets of an agent order, one row each: passenger, seat and state, with the actions the
 * ticket allows (share an issued ticket, return, and, on the order's own tickets, change or follow
 * the grab of the change).
 */
public class TicketListAdapter2 extends BaseAdapter {

    public interface TicketActionListener {
        void onShare(View view, TicketInfoModel ticket);

        void onReturnTicket(View view, TicketInfoModel ticket);

        void onReschedule(View view, TicketInfoModel ticket);

        void onGrabOrder(View view, TicketInfoModel ticket);
    }

    private final Context context;
    private final boolean orderTickets;
    /**
     * This is the adapter's own copy, refilled by setData, so later changes to the caller's list
     * are not seen.
     */
    private final List<TicketInfoModel> tickets = new ArrayList<>();
    /**
     * Gates share, return and reschedule, but not the grab button.
     */
    private boolean showActions;
    private TicketActionListener listener;

    /** orderTickets: the tickets of the order itself (not of one of its changes), which may be changed. */
    public TicketListAdapter2(Context context, boolean orderTickets) {
        this.context = context;
        this.orderTickets = orderTickets;
    }

    public void setTicketActionListener(TicketActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<TicketInfoModel> data, boolean showActions, String orderType) {
        tickets.clear();
        // A null list leaves the adapter empty.
        if (data != null) {
            tickets.addAll(data);
        }
        this.showActions = showActions;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public TicketInfoModel getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_dg_ticket, parent, false);
        final TicketInfoModel ticket = tickets.get(position);
        // Example: name 张三 with type 成人票 gives "张三  成人票"; a null type leaves the name followed by
        // two spaces.
        AppViewUtil.setText(row, R.id.txtTicketPassenger, ticket.getPassengerName() + "  " + text(ticket.getPassengerType()));
        AppViewUtil.setText(row, R.id.txtTicketSeat, text(ticket.getSeatType()) + " " + text(ticket.getSeatNo()));
        AppViewUtil.setText(row, R.id.txtTicketState, ticket.getOrderStatus());
        action(row, R.id.btnTicketShare, showActions && !TextUtils.isEmpty(ticket.getShareUrl()),
                v -> listener.onShare(v, ticket));
        action(row, R.id.btnTicketReturn, showActions && ticket.getReturnFlag() == 1,
                v -> listener.onReturnTicket(v, ticket));
        // A change is offered only on the order's own tickets with reScheduleFlag 1. Return needs
        // returnFlag 1, and share needs a non-empty share URL.
        action(row, R.id.btnTicketReschedule, showActions && orderTickets && ticket.getReScheduleFlag() == 1,
                v -> listener.onReschedule(v, ticket));
        // The grab button shows whenever an order ticket carries a grab order number, even when
        // showActions is false.
        action(row, R.id.btnTicketGrab, orderTickets && !TextUtils.isEmpty(ticket.getReScheduleGrabOrderNo()),
                v -> listener.onGrabOrder(v, ticket));
        return row;
    }

    private void action(View row, int id, boolean shown, View.OnClickListener onClick) {
        View button = row.findViewById(id);
        // Every button is hidden while no listener is set, whatever the ticket allows. Visibility
        // is fixed at bind time, so a listener set later needs refresh before the buttons show.
        button.setVisibility(shown && listener != null ? View.VISIBLE : View.GONE);
        // The handler is replaced on every bind, so a recycled row acts on its current ticket.
        button.setOnClickListener(onClick);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
