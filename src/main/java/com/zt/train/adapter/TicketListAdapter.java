/*
 * Binds one train's tickets of an order into item_order_detail_ticket rows, reusing recycled rows.
 * Each bind fills passenger, seat and price, hides the action strip while the order can still be
 * paid, and attaches fresh click handlers. These hand the ticket and its group and child positions
 * to the listener set by setOnTicketActionListener. Without a listener the buttons stay shown, but
 * clicks do nothing.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.utils.PubFun;
import com.zt.train.R;

import java.util.List;

/**
 * The tickets of one train of an order (group groupPosition of the order detail): passenger,
 * seat and price, with refund, resign and share for the screen to handle. An order still to be
 * paid offers none of them.
 */
public class TicketListAdapter extends BaseAdapter {

    /** What the user asks of a ticket; the positions are the group's and the ticket's in it. */
    public interface OnTicketActionListener {
        void onRefundClick(View btnView, Ticket ticket, int groupPosition, int childPosition);

        void onResignClick(View btnView, Ticket ticket, int groupPosition, int childPosition);

        void onShareClick(View btnView, Ticket ticket);
    }

    private final Context context;
    /**
     * Passed back unchanged with every refund and resign click, so the screen can tell which train
     * of the order the ticket belongs to.
     */
    private final int groupPosition;
    private final Order order;
    private final List<Ticket> tickets;
    /**
     * May be set or replaced at any time, because the click handlers read this field when clicked,
     * not when bound.
     */
    private OnTicketActionListener listener;

    public TicketListAdapter(Context context, int groupPosition, Order order, List<Ticket> tickets) {
        this.context = context;
        this.groupPosition = groupPosition;
        this.order = order;
        this.tickets = tickets;
    }

    public void setOnTicketActionListener(OnTicketActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Ticket getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old handlers until they are replaced below, so each bind must
        // set all three again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_order_detail_ticket, parent, false);
        final Ticket ticket = tickets.get(position);
        // A ticket without a passenger shows an empty name and type rather than failing.
        T6OrderAdapter.text(view, R.id.txtPassengerName, ticket.getPassenger() == null ? "" : ticket.getPassenger().getName());
        T6OrderAdapter.text(view, R.id.txtTicketType, ticket.getPassenger() == null ? "" : ticket.getPassenger().getType_name());
        T6OrderAdapter.text(view, R.id.txtTicketSeat, ticket.getSeat_number() + " " + ticket.getSeat_type_name());
        T6OrderAdapter.text(view, R.id.txtTicketPrice, "¥" + PubFun.subZeroAndDot(ticket.getPrice()));
        // When canPay is true, refund, resign and share are hidden together, but the buttons are
        // still bound either way.
        view.findViewById(R.id.layTicketActions).setVisibility(order.canPay() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btnRefundTicket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the ticket's index in this list and is sent as childPosition.
                    listener.onRefundClick(v, ticket, groupPosition, position);
                }
            }
        });
        view.findViewById(R.id.btnResignTicket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResignClick(v, ticket, groupPosition, position);
                }
            }
        });
        view.findViewById(R.id.btnShareTicket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(v, ticket);
                }
            }
        });
        return view;
    }
}
