/*
 * Gathers refund-applied tickets in one named task. onTaskRun walks every cached order, asks
 * TicketQuery for that order's return tickets with the current user's credentials, and stores the
 * matches in the TaskResult. onTaskSuccess then reads that list back and rebuilds the rows. The
 * two methods share only the result's data, so the cast in onTaskSuccess relies on onTaskRun
 * setting an ArrayList, which it does on every pass.
 */
package com.weltarex.bus.ark;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.db.OrderCache;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.model.TicketInfo;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.query.TicketQuery;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;

/** My refunds: the tickets whose return was applied for, of the signed-in account's orders kept on the device. */
public class RefundedOrderManagerActivity extends BaseActivity {
    private static final String LOAD_TASK = "LOAD_REFUNDED_TICKETS";
    private LinearLayout ticketList;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refunded_order_manager);
        ticketList = (LinearLayout) findViewById(R.id.refunded_ticket_list);
        emptyText = (TextView) findViewById(R.id.refunded_empty);
        findViewById(R.id.back_view).setOnClickListener(this);
        startTask(LOAD_TASK);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_view) {
            finish();
        }
    }

    @Override
    protected void onTaskRun(String taskName, TaskResult result) {
        super.onTaskRun(taskName, result);
        UserWeltarexModel user = ARKApplication.getCurrentUser();
        ArrayList<TicketInfo> refunded = new ArrayList<TicketInfo>();
        TicketQuery query = new TicketQuery();
        for (OrderModel2 order : new OrderCache().getOrders()) {
            // With no signed-in user, every order is skipped, which gives an empty list rather
            // than a failure; orders without an id are never queried.
            if (user == null || StringUtils.isEmpty(order.getOrderId())) {
                continue;
            }
            // One query per order, made in sequence, so the wait grows with the number of cached
            // orders.
            ApiResult<ArrayList<TicketInfo>> tickets = query.queryReturnTickets(user.getUserName(), user.getPassword(), order.getOrderId());
            // A failed answer, or one with no data, drops only that order's tickets, and the loop
            // goes on with the next order.
            if (tickets.isSuccess() && tickets.getData() != null) {
                for (TicketInfo ticket : tickets.getData()) {
                    if (ticket.isRefundApplied()) {
                        refunded.add(ticket);
                    }
                }
            }
        }
        result.setData(refunded);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onTaskSuccess(String taskName, TaskResult result) {
        super.onTaskSuccess(taskName, result);
        ArrayList<TicketInfo> refunded = (ArrayList<TicketInfo>) result.getData();
        // Clears the old rows first, so running the task again does not stack duplicate rows.
        ticketList.removeAllViews();
        for (TicketInfo ticket : refunded) {
            TextView row = new TextView(this);
            row.setPadding(24, 16, 24, 16);
            row.setText(String.format("%s  %s-%s  %s %s  %s", ticket.getPassengerName(), ticket.getFromStation(), ticket.getToStation(),
                    ticket.getDepartureDate(), ticket.getDepartureTime(), ticket.getRefundStatus()));
            ticketList.addView(row);
        }
        // The empty notice shows exactly when no ticket qualified, including when nobody is signed
        // in.
        emptyText.setVisibility(refunded.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
