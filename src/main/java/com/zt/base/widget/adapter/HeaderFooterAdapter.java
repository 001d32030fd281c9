/*
 * Presents one adapter's items between fixed header and footer views in a single RecyclerView,
 * shifting every inner position by the header count. Header and footer rows get their own view
 * types, counted up from two negative bases, so onCreateViewHolder can tell them from inner types
 * and wrap the stored view. Inner types, holders and binding are passed through to the wrapped
 * adapter. Changes the inner adapter announces are forwarded with their positions shifted past the
 * headers.
 */
package com.zt.base.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Wraps a list adapter, adding fixed header views before its items and footer views after them. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Header i has view type HEADER_BASE + i and footer j has FOOTER_BASE + j, so the two ranges
    // start far apart and far below zero.
    private static final int HEADER_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_BASE = Integer.MIN_VALUE / 2;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter<?> inner) {
        this.inner = inner;
        // Forwards the inner adapter's notices so this adapter's observers see them at the shifted
        // positions; e.g. with 2 headers, an insert at inner position 0 is announced at position
        // 2.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    // A full refresh is used because every following position moves by one.
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    // E.g. with 2 headers, 5 inner items and 1 footer: position 1 is type HEADER_BASE + 1,
    // position 3 is inner position 1 with the inner type, and position 7 gives innerPosition 5, so
    // FOOTER_BASE + 0.
    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_BASE + position;
        }
        int innerPosition = position - headers.size();
        if (innerPosition < inner.getItemCount()) {
            return inner.getItemViewType(innerPosition);
        }
        return FOOTER_BASE + innerPosition - inner.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Decodes the type back to the header or footer index; any type outside both ranges
        // belongs to the inner adapter.
        if (viewType >= HEADER_BASE && viewType < HEADER_BASE + headers.size()) {
            return new FixedHolder(headers.get(viewType - HEADER_BASE));
        }
        if (viewType >= FOOTER_BASE && viewType < FOOTER_BASE + footers.size()) {
            return new FixedHolder(footers.get(viewType - FOOTER_BASE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - headers.size();
        // Header and footer views are fixed, so only inner rows are bound, at their unshifted
        // position.
        if (!(holder instanceof FixedHolder) && innerPosition >= 0 && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }

    // Detaches the view from any earlier parent, since a view can have only one and RecyclerView
    // must attach it to itself.
    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
