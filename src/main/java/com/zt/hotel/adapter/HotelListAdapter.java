/*
 * Drives a RecyclerView whose rows are an optional header view, then one row per hotel, then a
 * status footer that exists only while state is 2 or more. Adapter positions are offset by
 * headerCount (1 when a header is set), so hotel index = position minus headerCount;
 * getItemViewType, onBindViewHolder and the click handler all apply that offset. setHotelList,
 * setState and setHeaderView each end in notifyDataSetChanged so counts and types are recomputed.
 * The single header view is moved into whichever FrameLayout holder gets bound.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotels of a list screen under a header view, with a footer row telling the state of the next
 * page: 0 none, 2 loading, 3 no more, 4 failed.
 */
public class HotelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the two-argument callback is called by this adapter, with the hotel index and its
     * model.
     */
    public interface OnHotelItemClickListener {
        /** The hotel (or coupon row) at the position of the list of hotels was tapped. */
        void onItemClick(int position, @Nullable Object source);

        void onItemClick();
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HOTEL = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    private final List<HotelModel> hotels = new ArrayList<>();
    private View headerView;
    /**
     * Below 2 there is no footer row. 2 and 3 pick their own texts, and every other value from 2
     * up shows the load-failed text.
     */
    private int state;
    private OnHotelItemClickListener listener;

    public HotelListAdapter(Context context) {
        this.context = context;
    }

    public void setOnHotelItemClickListener(OnHotelItemClickListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /** The hotels of a first page (refresh), or of the next page after those listed. */
    public void setHotelList(List<HotelModel> list, boolean isRefresh) {
        if (isRefresh) {
            hotels.clear();
        }
        if (list != null) {
            hotels.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<HotelModel> getHotelList() {
        return hotels;
    }

    public void clearHotels() {
        hotels.clear();
        notifyDataSetChanged();
    }

    public HotelModel getItem(int position) {
        return hotels.get(position);
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 hotels and state 3 give 1 + 10 + 1 = 12 rows; no header with state
        // 0 gives 10.
        return headerCount() + hotels.size() + (state >= 2 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header and 10 hotels, position 0 is the header, 1 to 10 are hotels 0 to 9, and 11
        // is the footer.
        return position - headerCount() < hotels.size() ? TYPE_HOTEL : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // The header gets an empty FrameLayout holder, and the real header view is attached at
            // bind time so any holder of this type can take it.
            view = new FrameLayout(context);
        } else if (viewType == TYPE_HOTEL) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_hotel, parent, false);
        } else {
            TextView footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            view = footer;
        }
        // Header and footer views are made in code without layout params, so they get full width
        // and wrapping height; hotel rows keep the params inflated against the parent.
        if (viewType != TYPE_HOTEL) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** A hotel's row (item_home_hotel): its name, place, score and price of a night. */
    public static void bindHotel(View row, HotelModel hotel) {
        Context context = row.getContext();
        AppViewUtil.setText(row, R.id.hotel_item_name, hotel.getName());
        AppViewUtil.setText(row, R.id.hotel_item_address,
                TextUtils.isEmpty(hotel.getZone()) ? hotel.getAddress() : hotel.getZone() + " " + hotel.getAddress());
        AppViewUtil.setText(row, R.id.hotel_item_score, context.getString(R.string.hotel_item_score, hotel.getCommonScore()));
        AppViewUtil.setText(row, R.id.hotel_item_price,
                context.getString(R.string.hotel_item_price, PubFun.subZeroAndDot(hotel.getRealPrice())));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            // A view can have only one parent, so the header is detached from the holder it was in
            // before; addView would otherwise throw IllegalStateException.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            frame.addView(headerView);
        } else if (type == TYPE_HOTEL) {
            View row = holder.itemView;
            bindHotel(row, getItem(position - headerCount()));
            // bindHotel leaves hotel_item_total as it is, and this list hides it on every bind.
            AppViewUtil.setVisibility(row, R.id.hotel_item_total, View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is recomputed at tap time and range-checked, since a removed
                    // holder gives -1 and a shrunk list can leave it past the end.
                    int at = holder.getAdapterPosition() - headerCount();
                    if (listener != null && at >= 0 && at < hotels.size()) {
                        listener.onItemClick(at, hotels.get(at));
                    }
                }
            });
        } else {
            ((TextView) holder.itemView).setText(state == 2 ? R.string.hotel_list_loading
                    : state == 3 ? R.string.hotel_list_no_more : R.string.hotel_list_load_failed);
        }
    }
}
