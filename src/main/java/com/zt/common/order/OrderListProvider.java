/*
 * Bundles what a RecyclerView needs for the order cards: one MultiTypeAdapter with a binder for
 * StnCouponDTO items, a linear layout manager, a shared view pool and a spacing decoration. Each
 * StnCouponView the binder creates receives this provider's single SparseIntArray, and binding
 * only passes the item to setData, so whatever a card records there outlives any one view or
 * binding.
 */
package com.zt.common.order;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.uc.decoration.SpaceItemDecoration;
import com.zt.base.utils.AppViewUtil;
import com.zt.common.order.model.StnCouponDTO;
import com.zt.common.order.widget.tripcard.StnCouponView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * What the home order list is made of: a vertical list whose cards are the orders' trip cards
 * (station shop coupons so far); a card's expanded state is kept while the list lives.
 */
public class OrderListProvider {
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
    /**
     * Shared by every card view this provider creates, and it lives as long as the provider rather
     * than any view holder.
     */
    private final SparseIntArray expandStates = new SparseIntArray();

    public OrderListProvider() {
        adapter.register(StnCouponDTO.class, new ItemViewBinder<StnCouponDTO, RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                StnCouponView view = new StnCouponView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The array is handed over once, at creation; later binds only call setData, so
                // every card view reads and writes the same array.
                view.initRv(expandStates);
                // An anonymous holder is enough because binding reaches the view through itemView
                // and casts it back.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull StnCouponDTO item) {
                ((StnCouponView) holder.itemView).setData(item);
            }
        });
    }

    public RecyclerView.LayoutManager layoutManager(Context context) {
        // A new manager on each call, since a layout manager can be attached to only one
        // RecyclerView.
        return new LinearLayoutManager(context);
    }

    public RecyclerView.RecycledViewPool recycledViewPool() {
        // The same pool on every call, so any lists given it can share recycled card views.
        return pool;
    }

    /** A 10 dp gap between the cards. */
    public RecyclerView.ItemDecoration itemDecoration() {
        return new SpaceItemDecoration(AppViewUtil.dp2px(10));
    }

    public MultiTypeAdapter adapter() {
        return adapter;
    }
}
