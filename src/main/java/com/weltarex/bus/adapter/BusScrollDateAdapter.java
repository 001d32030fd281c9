/*
 * Binds a list of BusDateModel days to a RecyclerView, one cell per day showing its title and
 * number. A click only reports the day to the listener. Marking the day as chosen is left to the
 * caller, who changes isChecked and then calls setData or notifies the adapter so the colours are
 * drawn again.
 */
package com.weltarex.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltarex.bus.R;
import com.weltarex.bus.model.BusDateModel;

import java.util.ArrayList;
import java.util.List;

/** The days of the bus date strip, each as wide as the strip sets; the chosen day is marked. */
public class BusScrollDateAdapter extends RecyclerView.Adapter<BusScrollDateAdapter.DateHolder> {

    public interface OnItemClickListener {
        void onItemClick(BusDateModel date);
    }

    private final Context context;
    /**
     * The caller's list is kept as given, not copied, and getDatas returns that same list.
     */
    private List<BusDateModel> datas = new ArrayList<>();
    private int itemWidth;
    private OnItemClickListener onItemClickListener;

    public BusScrollDateAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<BusDateModel> getDatas() {
        return datas;
    }

    public void setData(List<BusDateModel> datas) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.datas = datas == null ? new ArrayList<BusDateModel>() : datas;
        notifyDataSetChanged();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(context).inflate(R.layout.item_bus_scroll_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        final BusDateModel date = datas.get(position);
        // A width of 0 or less keeps the width from the cell's layout, and setItemWidth does not
        // rebind cells already shown.
        if (itemWidth > 0) {
            holder.itemView.getLayoutParams().width = itemWidth;
        }
        holder.title.setText(date.getDateTitle());
        holder.num.setText(date.getDateNum());
        // The checked day gets its own text colour and the selected state, and every other day
        // gets the normal colour; both are set on each bind because cells are recycled.
        int color = date.isChecked ? 0xFFFF5858 : 0xFF333333;
        holder.title.setTextColor(color);
        holder.num.setTextColor(color);
        holder.itemView.setSelected(date.isChecked);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still gets the click;
            // with no listener the click does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(date);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView num;

        DateHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.bus_scroll_date_title);
            num = itemView.findViewById(R.id.bus_scroll_date_num);
        }
    }
}
