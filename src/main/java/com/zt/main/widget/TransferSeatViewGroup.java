/*
 * Builds one leg view per line of the TransferModel and picks its content by the leg's state:
 * booked order, bus, loaded seats, or loading and failed. Chosen seats are remembered by name per
 * leg index in checkedNames, so rebuilding for the same trip object highlights them again. A row
 * click reports the choice through OnCheckedListener. The row's own button and the order action go
 * to OnBookClickListener, and a failed leg's state text asks OnReloadListener to load it again.
 */
package com.zt.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.model.train6.Seat;
import com.zt.main.R;
import com.zt.main.book.BookModel;
import com.zt.main.book.BusBookModel;
import com.zt.main.book.FlightBookModel;
import com.zt.main.book.OnBookClickListener;
import com.zt.main.book.TrainBookModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of each leg of a transfer trip: the seats of a train or cabins of a flight with price
 * and tickets left (while loading, or a retry when loading failed), a bus to book on its list, or
 * the order of a booked leg. Tapping a seat chooses it for the leg; its button books it.
 */
public class TransferSeatViewGroup extends LinearLayout {

    public interface OnCheckedListener {
        void onChecked(BookModel book, int index);
    }

    public interface OnReloadListener {
        void onReload(TrafficModel trafficModel);
    }

    private OnCheckedListener onCheckedListener;
    private OnReloadListener onReloadListener;
    private OnBookClickListener onBookClickListener;
    private TransferModel transferModel;
    /** The name of the seat chosen on each leg. */
    private final SparseArray<String> checkedNames = new SparseArray<>();

    public TransferSeatViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        onCheckedListener = listener;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        onBookClickListener = listener;
    }

    public void setTransferModel(TransferModel transferModel) {
        // Only a different trip object forgets the chosen names. Calling again with the same one,
        // for example once a leg's seats arrive, rebuilds every leg view but keeps the choices.
        if (transferModel != this.transferModel) {
            checkedNames.clear();
        }
        this.transferModel = transferModel;
        // All leg views are dropped and inflated again on each call; a null trip or null lines
        // leaves the group empty.
        removeAllViews();
        List<TrafficModel> lines = transferModel == null ? null : transferModel.getLines();
        for (int i = 0; lines != null && i < lines.size(); i++) {
            addView(legView(lines.get(i), i));
        }
    }

    private View legView(final TrafficModel leg, final int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_transfer_leg, this, false);
        ((TextView) view.findViewById(R.id.transfer_leg_title)).setText(TransferTrafficView.title(getContext(), leg, index));
        TextView state = view.findViewById(R.id.transfer_leg_state);
        LinearLayout seats = view.findViewById(R.id.transfer_leg_seats);
        // The checks run in this order, so a leg with an order shows only its order action, even
        // when it is a bus or its seats have loaded.
        if (leg.isHaveOrder()) {
            TextView action = view.findViewById(R.id.transfer_leg_action);
            action.setText(R.string.b1_transfer_order);
            action.setOnClickListener(v -> {
                if (onBookClickListener != null) {
                    onBookClickListener.onDetailClick(transferModel, leg);
                }
            });
        } else if (leg.isBus()) {
            // A bus has a single row whose count column holds the bus text instead of the tickets
            // left.
            seats.addView(seatRow(seats, new BusBookModel(leg), index, getContext().getString(R.string.b1_transfer_bus)));
        } else if (leg.getSeatStatus() == TrafficModel.SEAT_LOADED) {
            for (BookModel book : books(leg)) {
                seats.addView(seatRow(seats, book, index, count(book)));
            }
        } else {
            boolean failed = leg.getSeatStatus() == TrafficModel.SEAT_FAILED;
            state.setVisibility(VISIBLE);
            state.setText(failed ? R.string.b1_transfer_failed : R.string.b1_transfer_loading);
            // Only the failed text is clickable for a retry; while loading it gets no listener.
            state.setOnClickListener(!failed ? null : v -> {
                if (onReloadListener != null) {
                    onReloadListener.onReload(leg);
                }
            });
        }
        return view;
    }

    /** The choices of a loaded leg: its train's seats or its flight's cabins. */
    static List<BookModel> books(TrafficModel leg) {
        List<BookModel> books = new ArrayList<>();
        // A loaded leg that is neither a train with seats nor a plane with cabins gives an empty
        // list, and so no rows.
        if (leg.isTrain() && leg.getSeats() != null) {
            for (Seat seat : leg.getSeats()) {
                books.add(new TrainBookModel(leg, seat));
            }
        } else if (leg.isPlane() && leg.getCabins() != null) {
            for (CabinSimpleModel cabin : leg.getCabins()) {
                books.add(new FlightBookModel(leg, cabin));
            }
        }
        return books;
    }

    /** Tickets left: a train seat has none at 0; a flight cabin listed is on sale, its count shown when known. */
    private String count(BookModel book) {
        if (book instanceof TrainBookModel) {
            int left = ((TrainBookModel) book).seat.getAmount();
            return left > 0 ? getContext().getString(R.string.b1_transfer_left, left)
                    : getContext().getString(R.string.b1_transfer_no_ticket);
        }
        // Only books made by books() reach here, so any book that is not a train choice is a
        // flight cabin. An inventory of 3 gives the left text with 3; 0 or less gives an empty
        // count.
        int inventory = ((FlightBookModel) book).cabin.getInventory();
        return inventory > 0 ? getContext().getString(R.string.b1_transfer_left, inventory) : "";
    }

    private View seatRow(LinearLayout parent, final BookModel book, final int index, String count) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_transfer_seat, parent, false);
        ((TextView) row.findViewById(R.id.transfer_seat_name)).setText(book.getName());
        ((TextView) row.findViewById(R.id.transfer_seat_price)).setText(book.getPrice() > 0 ? "¥" + price(book.getPrice()) : "");
        ((TextView) row.findViewById(R.id.transfer_seat_count)).setText(count);
        // A row is highlighted when its name matches the name stored for its leg, which keeps the
        // choice across rebuilds.
        row.setSelected(book.getName().equals(checkedNames.get(index)));
        row.setBackgroundColor(row.isSelected() ? 0xFFFFEEEE : 0x00000000);
        row.setOnClickListener(v -> {
            // Only the children of this leg's seats container are highlighted again, so other
            // legs' choices stay as they are. The listener hears of the choice after the rows are
            // updated.
            checkedNames.put(index, book.getName());
            for (int i = 0; i < parent.getChildCount(); i++) {
                View other = parent.getChildAt(i);
                other.setSelected(other == v);
                other.setBackgroundColor(other == v ? 0xFFFFEEEE : 0x00000000);
            }
            if (onCheckedListener != null) {
                onCheckedListener.onChecked(book, index);
            }
        });
        // The row's own button books this seat at once, whether or not it is the chosen one.
        row.findViewById(R.id.transfer_seat_book).setOnClickListener(v -> {
            if (onBookClickListener != null) {
                onBookClickListener.onBookClick(transferModel, book);
            }
        });
        return row;
    }

    /** A price without trailing zeros: 553.5 gives "553.5", 100.0 gives "100". */
    static String price(double price) {
        // String.valueOf gives the short decimal text, so 0.1 stays 0.1 instead of the long binary
        // expansion that new BigDecimal(double) would give. 100.0 strips to 1E+2, which
        // toPlainString prints as 100.
        return new java.math.BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }
}
