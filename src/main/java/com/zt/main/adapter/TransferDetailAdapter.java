/*
 * Supplies one freshly inflated row per leg of the transfer model. Each tap goes through
 * onItemClick with the leg's position, the tapped data and a string tag naming the action. A leg
 * with an order shows only the order action. Otherwise the row gets the change action, and its
 * body depends on the seat status: a loading or failed notice, or one row per train seat or flight
 * cabin, each with its own book button. The leg list is read from the model on every call.
 */
package com.zt.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.model.train6.Seat;
import com.zt.main.R;
import com.zt.main.widget.TransferTrafficView;

import java.util.ArrayList;
import java.util.List;

/**
 * The legs of a transfer trip, one row each (train and flight legs): the seats of its train or
 * cabins of its flight to book (a tap reports the Seat or CabinSimpleModel with tag BOOK), or,
 * once booked, its order (TO_TRAIN_ORDER / TO_FLIGHT_ORDER); BOOK_CHANGE_TRAIN / BOOK_CHANGE_FLIGHT
 * take another train or flight, BOOK_REPAIR_REQ loads a leg's seats again. The position reported is
 * the leg's index.
 */
public class TransferDetailAdapter extends ZTBaseAdapter {
    private final Context context;
    private final TransferModel transferModel;

    public TransferDetailAdapter(Context context, TransferModel transferModel) {
        this.context = context;
        this.transferModel = transferModel;
    }

    /**
     * A null model or null lines count as an empty list, so getCount returns 0 instead of failing.
     */
    private List<TrafficModel> lines() {
        return transferModel == null || transferModel.getLines() == null
                ? new ArrayList<TrafficModel>() : transferModel.getLines();
    }

    @Override
    public int getCount() {
        return lines().size();
    }

    @Override
    public TrafficModel getItem(int position) {
        return lines().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TrafficModel leg = getItem(position);
        // convertView is never reused, so each call inflates a new row and seat rows cannot pile
        // up in a recycled seats container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_transfer_leg, parent, false);
        ((TextView) view.findViewById(R.id.transfer_leg_title)).setText(TransferTrafficView.title(context, leg, position));
        TextView action = view.findViewById(R.id.transfer_leg_action);
        TextView state = view.findViewById(R.id.transfer_leg_state);
        LinearLayout seats = view.findViewById(R.id.transfer_leg_seats);
        // An ordered leg returns early, so its state text and seat list stay as the layout left
        // them.
        if (leg.isHaveOrder()) {
            action.setText(R.string.b1_transfer_order);
            action.setOnClickListener(v -> onItemClick(v, position, leg, leg.isTrain() ? "TO_TRAIN_ORDER" : "TO_FLIGHT_ORDER"));
            return view;
        }
        action.setText(R.string.b1_transfer_change);
        action.setOnClickListener(v -> onItemClick(v, position, leg, leg.isTrain() ? "BOOK_CHANGE_TRAIN" : "BOOK_CHANGE_FLIGHT"));
        // Any status other than SEAT_LOADED shows the state text. Only SEAT_FAILED makes it
        // tappable to ask for the seats again, and the loading state sets a null listener.
        if (leg.getSeatStatus() != TrafficModel.SEAT_LOADED) {
            boolean failed = leg.getSeatStatus() == TrafficModel.SEAT_FAILED;
            state.setVisibility(View.VISIBLE);
            state.setText(failed ? R.string.b1_transfer_failed : R.string.b1_transfer_loading);
            state.setOnClickListener(!failed ? null : v -> onItemClick(v, position, leg, "BOOK_REPAIR_REQ"));
        } else if (leg.isTrain() && leg.getSeats() != null) {
            for (Seat seat : leg.getSeats()) {
                // Sold-out seats still get a row with a book button; only the count text changes.
                seats.addView(seatRow(seats, position, seat, seat.getName(), seat.getPriceStr(), seat.getAmount() > 0
                        ? context.getString(R.string.b1_transfer_left, seat.getAmount())
                        : context.getString(R.string.b1_transfer_no_ticket)));
            }
        } else if (leg.getCabins() != null) {
            for (CabinSimpleModel cabin : leg.getCabins()) {
                // The price passes through its decimal string so trailing zeros drop: a price of
                // 560.0 shows as 560, and 560.5 stays 560.5. A cabin with no inventory gets an
                // empty count.
                seats.addView(seatRow(seats, position, cabin, cabin.getCabinName(),
                        new java.math.BigDecimal(String.valueOf(cabin.getPrice())).stripTrailingZeros().toPlainString(),
                        cabin.getInventory() > 0 ? context.getString(R.string.b1_transfer_left, cabin.getInventory()) : ""));
            }
        }
        return view;
    }

    /**
     * Builds one seat or cabin row. The data comes back unchanged with the tag BOOK, so the
     * listener tells Seat from CabinSimpleModel by its type.
     */
    private View seatRow(ViewGroup parent, final int position, final Object data, String name, String price, String left) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_transfer_seat, parent, false);
        ((TextView) row.findViewById(R.id.transfer_seat_name)).setText(name);
        ((TextView) row.findViewById(R.id.transfer_seat_price)).setText("¥" + price);
        ((TextView) row.findViewById(R.id.transfer_seat_count)).setText(left);
        row.findViewById(R.id.transfer_seat_book).setOnClickListener(v -> onItemClick(v, position, data, "BOOK"));
        return row;
    }
}
