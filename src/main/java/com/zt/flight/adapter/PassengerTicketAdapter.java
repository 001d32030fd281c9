/*
 * Lists a refund segment's tickets and keeps each ticket's chosen flag on its model. A tap runs
 * its checks in order: a ticket that cannot be refunded is ignored; choosing asks the listener
 * whether the ticket fits with those already chosen and shows its message as a toast if not;
 * dropping needs no check. After a change the whole list is redrawn and the listener gets the
 * ticket.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zt.base.business.TZError;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.model.RefundTicketModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The tickets of a refund segment, one row a passenger with the ticket's state; a tap on a ticket
 * that can be refunded chooses it, when the listener allows it with the tickets already chosen, or
 * drops it again.
 */
public class PassengerTicketAdapter extends BaseAdapter {

    public interface PassengerSelectListener {
        void onTicketSelect(RefundTicketModel adapterModel);

        /** Code 1 when the ticket may join those chosen, else the message why not. */
        TZError checkTicketSelectable(RefundTicketModel adapterModel);
    }

    private final Context context;
    private final PassengerSelectListener listener;
    private final List<RefundTicketModel> tickets = new ArrayList<>();

    public PassengerTicketAdapter(Context context, PassengerSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<RefundTicketModel> tickets) {
        // The list is copied but the models are shared, so the chosen flags set here show on the
        // caller's objects.
        this.tickets.clear();
        if (tickets != null) {
            this.tickets.addAll(tickets);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public RefundTicketModel getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_flight_refund_ticket, parent, false);
        final RefundTicketModel ticket = getItem(position);
        AppViewUtil.setText(view, R.id.txtPassengerName, ticket.getPassengerName());
        AppViewUtil.setText(view, R.id.txtPassengerType, ticket.getPassengerType());
        AppViewUtil.setText(view, R.id.txtTicketState, ticket.getStateDesc());
        IcoView check = view.findViewById(R.id.icoTicketCheck);
        check.setSelect(ticket.isSeledcted());
        // The check looks disabled for tickets that cannot be refunded, but taps go to the whole
        // row, so the guard in the row listener is what blocks them.
        check.setEnabled(ticket.isCanRefund());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ticket.isCanRefund()) {
                    return;
                }
                if (!ticket.isSeledcted()) {
                    TZError check = listener.checkTicketSelectable(ticket);
                    // Only code 1 lets the ticket be chosen; any other code leaves it unchosen.
                    if (check.getCode() != 1) {
                        Toast.makeText(context, check.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The flag flips before onTicketSelect runs, so the listener sees the new state.
                ticket.setSeledcted(!ticket.isSeledcted());
                notifyDataSetChanged();
                listener.onTicketSelect(ticket);
            }
        });
        return view;
    }
}
