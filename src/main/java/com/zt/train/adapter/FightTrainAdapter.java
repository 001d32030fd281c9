/*
 * Binds each ticket's title, subtitle and status into an item_order_ticket row, through a holder
 * that looks up the three text views once per inflated row. CartelsAdapter reuses this adapter
 * unchanged for other kinds of ticket.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.StringUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.R;
import com.zt.train.model.order.OrderTicketModel;

import java.util.List;

/** The train and flight tickets of an unused order; a tap opens the ticket's page. */
public class FightTrainAdapter extends RecyclerView.Adapter<FightTrainAdapter.TicketHolder> {

    private final Context context;
    private final List<OrderTicketModel> tickets;

    public FightTrainAdapter(Context context, List<OrderTicketModel> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows nothing and onBindViewHolder is never
        // reached with it.
        return tickets == null ? 0 : tickets.size();
    }

    @NonNull
    @Override
    public TicketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TicketHolder(LayoutInflater.from(context).inflate(R.layout.item_order_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TicketHolder holder, int position) {
        final OrderTicketModel ticket = tickets.get(position);
        holder.title.setText(ticket.title);
        holder.subTitle.setText(ticket.subTitle);
        holder.status.setText(ticket.status);
        // The listener is set on every bind, so a recycled row opens the ticket it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a ticket without a jump URL does nothing.
                if (StringUtil.strIsNotEmpty(ticket.jumpUrl)) {
                    URIUtil.openURI(context, ticket.jumpUrl);
                }
            }
        });
    }

    /**
     * Holds the three text views so that each bind can skip findViewById.
     */
    static class TicketHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final TextView status;

        TicketHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_order_ticket_title);
            subTitle = view.findViewById(R.id.tv_order_ticket_sub_title);
            status = view.findViewById(R.id.tv_order_ticket_status);
        }
    }
}
