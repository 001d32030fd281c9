/*
 * Shows hotel groups in a RecyclerView, each item inflated from item_hotel_group_store with the
 * group's name, its hotel count followed by a fixed Chinese suffix, and its logo loaded by
 * ImageLoader with a default drawable passed in. setStoreList replaces the whole list and redraws;
 * clear is the same call with null. Taps go to the optional listener with the item's adapter
 * position and the group it was bound to.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.ImageLoader;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelGroupInfo;

import java.util.ArrayList;
import java.util.List;

/** The hotel groups of a city, each with its logo and number of hotels; a tap tells the listener. */
public class HotelGroupStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnStoreClickListener {
        void onStoreClick(int position, HotelGroupInfo info);
    }

    private final Context context;
    private final List<HotelGroupInfo> storeList = new ArrayList<>();
    private OnStoreClickListener onStoreClickListener;

    public HotelGroupStoreAdapter(Context context) {
        this.context = context;
    }

    public void setOnStoreClickListener(OnStoreClickListener onStoreClickListener) {
        this.onStoreClickListener = onStoreClickListener;
    }

    /**
     * Copies the items into its own list, so later changes to the caller's list do not reach the
     * adapter; null leaves it empty.
     */
    public void setStoreList(List<HotelGroupInfo> stores) {
        storeList.clear();
        if (stores != null) {
            storeList.addAll(stores);
        }
        notifyDataSetChanged();
    }

    public List<HotelGroupInfo> getStoreList() {
        return storeList;
    }

    public void clear() {
        setStoreList(null);
    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract; the
        // views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hotel_group_store, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final HotelGroupInfo info = storeList.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.txt_group_store_name)).setText(info.getGroupName());
        ((TextView) view.findViewById(R.id.txt_group_store_count)).setText(info.getHotelCount() + "家酒店");
        ImageLoader.getInstance(context).display((ImageView) view.findViewById(R.id.iv_group_store_logo), info.getLogoUrl(),
                R.drawable.hotel_bg_detail_default_image);
        view.setOnClickListener(v -> {
            if (onStoreClickListener != null) {
                // The position is read at tap time so it stays current after items move; it can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed, whereas info is
                // fixed at bind.
                onStoreClickListener.onStoreClick(holder.getAdapterPosition(), info);
            }
        });
    }
}
