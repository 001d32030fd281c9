/*
 * Keeps one BookModel per leg index, filled by onSeatChecked, and redraws the total and the button
 * through update after each change. Setting a different TransferModel object drops every choice,
 * while setting the same one again keeps them. A click goes to book, which uses allTrains to pick
 * between the two listeners.
 */
package com.zt.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.tranfer.TransferModel;
import com.zt.main.R;
import com.zt.main.book.BookModel;
import com.zt.main.book.OnBookClickListener;
import com.zt.main.book.TrainBookModel;

/**
 * The choices made on the legs of a transfer trip, with their total, and one button to book them:
 * the trains of several legs are booked together, anything else one leg at a time.
 */
public class TransferBottomBookView extends LinearLayout {

    public interface OnAllTrainBookClickListener {
        void onAllTrainBookClick(TransferModel transfer, SparseArray<BookModel> bookList);
    }

    private OnBookClickListener onBookClickListener;
    private OnAllTrainBookClickListener onAllTrainBookClickListener;
    private TransferModel transferModel;
    /** The choice of each leg, by leg index. */
    private final SparseArray<BookModel> books = new SparseArray<>();
    private final TextView totalText;
    private final TextView bookButton;

    public TransferBottomBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        totalText = new TextView(context);
        totalText.setPadding(24, 0, 24, 0);
        addView(totalText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bookButton = new TextView(context);
        bookButton.setGravity(Gravity.CENTER);
        bookButton.setPadding(48, 32, 48, 32);
        bookButton.setTextColor(0xFFFFFFFF);
        addView(bookButton);
        bookButton.setOnClickListener(v -> book());
        // Runs once here, so a fresh view shows a count of zero and a disabled button before any
        // choice is made.
        update();
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        onBookClickListener = listener;
    }

    public void setOnAllTrainBookClickListener(OnAllTrainBookClickListener listener) {
        onAllTrainBookClickListener = listener;
    }

    public void setTransferModel(TransferModel transferModel) {
        // Compared by reference: passing the same trip object again, for example after a redraw,
        // keeps the legs' choices.
        if (this.transferModel != transferModel) {
            books.clear();
        }
        this.transferModel = transferModel;
        update();
    }

    public void onSeatChecked(BookModel book, int index) {
        // put replaces the leg's earlier choice, so each leg counts once in the total.
        books.put(index, book);
        update();
    }

    boolean allTrains() {
        for (int i = 0; i < books.size(); i++) {
            if (!(books.valueAt(i) instanceof TrainBookModel)) {
                return false;
            }
        }
        // The loop rejects any choice that is not a train. The size check then needs two or more,
        // so an empty set or a single train gives false and books through the one-leg path.
        return books.size() > 1;
    }

    private void update() {
        // The total is the plain sum of the choices' prices, printed without trailing zeros by
        // TransferSeatViewGroup.price.
        double total = 0;
        for (int i = 0; i < books.size(); i++) {
            total += books.valueAt(i).getPrice();
        }
        totalText.setText(getContext().getString(R.string.b1_transfer_total, books.size(), TransferSeatViewGroup.price(total)));
        bookButton.setText(allTrains() ? R.string.b1_transfer_book_all : R.string.b1_transfer_book);
        bookButton.setEnabled(books.size() > 0);
        bookButton.setBackgroundColor(books.size() > 0 ? 0xFFFF5858 : 0xFFCCCCCC);
    }

    private void book() {
        if (allTrains() && onAllTrainBookClickListener != null) {
            // If every choice is a train but no all-train listener is set, the else branch below
            // books only the first choice.
            onAllTrainBookClickListener.onAllTrainBookClick(transferModel, books);
        } else if (books.size() > 0 && onBookClickListener != null) {
            // SparseArray keeps its keys sorted, so valueAt(0) is the choice with the lowest leg
            // index; with mixed choices only that leg is booked.
            onBookClickListener.onBookClick(transferModel, books.valueAt(0));
        }
    }
}
