/*
 * Shows each IDCardChildModel of the given list as one padded text row in a RecyclerView and
 * reports the model behind a tapped row to the listener. The list reference is kept as given, so
 * rows follow its order, and later changes to it show only after the adapter is notified.
 */
package ctrip.android.pay.view.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.R;
import ctrip.android.pay.business.listener.OnIDCardChangeListener;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

/** The list of identity document kinds to choose from; a tap tells the listener. */
public class IDCardTypeAdapter extends RecyclerView.Adapter<IDCardTypeAdapter.Holder> {

    /**
     * The row's view is the TextView itself, so name and itemView are the same object.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }

    private final List<IDCardChildModel> mIdCards;
    private final OnIDCardChangeListener mListener;

    public IDCardTypeAdapter(List<IDCardChildModel> idCards, OnIDCardChangeListener listener) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        mIdCards = idCards == null ? new ArrayList<>() : idCards;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(parent.getContext());
        item.setTextAppearance(parent.getContext(), R.style.pay_text_16_333333);
        int padding = parent.getResources().getDimensionPixelOffset(R.dimen.DP_15);
        item.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams make each row span the list's full width and only as tall as
        // its padded text.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IDCardChildModel idCard = mIdCards.get(position);
        holder.name.setText(idCard.idCardName);
        // The click listener is set again on every bind and captures this position's model, so a
        // recycled row reports the model it now shows, not the one it first showed.
        holder.itemView.setOnClickListener(v -> {
            // With a null listener, rows still take taps but nothing happens.
            if (mListener != null) {
                mListener.onIDCardChange(idCard);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIdCards.size();
    }
}
