package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.train.BookItemModel;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.train.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The seat classes of a train's page: name, price, tickets left and the button that books (or,
 * with none left, grabs) the seat. The rule info gives each seat class's booking choices by its
 * ztcode. Query type 8 (a resign that may not grab) offers no button for a seat with none left.
 */
public class SeatAdapter extends BaseAdapter {

    public interface OnSeatClickListener {
        void onSeatClick(Seat seat, int position);
    }

    static final int TYPE_NO_GRAB = 8;

    private final Context context;
    private final OnSeatClickListener listener;
    private final boolean resign;
    private final int queryType;
    private List<Seat> seats = new ArrayList<>();
    private JSONObject ruleInfo;
    private List<String> names;
    private List<String> chosen;

    public SeatAdapter(Context context, Train train, OnSeatClickListener listener, boolean resign, int queryType) {
        this.context = context;
        this.listener = listener;
        this.resign = resign;
        this.queryType = queryType;
        setTrain(train);
    }

    /** The seat names of a grab to choose from (its success rate); the chosen ones are kept in chosen. */
    public SeatAdapter(Context context, List<String> names, List<String> chosen) {
        this(context, null, null, false, 0);
        this.names = names;
        this.chosen = chosen;
    }

    /** Chooses the seat name, or drops it when it was chosen. */
    public void toggleSeat(String name) {
        if (!chosen.remove(name)) {
            chosen.add(name);
        }
        notifyDataSetChanged();
    }

    public void setTrain(Train train) {
        seats = train == null || train.getSeats() == null ? new ArrayList<Seat>() : train.getSeats();
        notifyDataSetChanged();
    }

    public void setRuleInfo(JSONObject ruleInfo) {
        this.ruleInfo = ruleInfo;
        notifyDataSetChanged();
    }

    /** The booking choices of the seat class; null until the rule info names it. */
    public BookItemModel getBookItem(String ztcode) {
        JSONObject item = ruleInfo == null || ztcode == null ? null : ruleInfo.optJSONObject(ztcode);
        return item == null ? null : JsonTools.getBean(item.toString(), BookItemModel.class);
    }

    @Override
    public int getCount() {
        return names != null ? names.size() : seats.size();
    }

    @Override
    public Object getItem(int position) {
        return names != null ? names.get(position) : seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (names != null) {
            return TrainAdapter.choiceRow(context, convertView, parent, names.get(position),
                    chosen.contains(names.get(position)));
        }
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_train_seat, parent, false);
        final Seat seat = seats.get(position);
        ((TextView) row.findViewById(R.id.txtSeatName)).setText(seat.getName());
        ((TextView) row.findViewById(R.id.txtSeatPrice)).setText("¥" + PubFun.subZeroAndDot(seat.getPrice()));
        ((TextView) row.findViewById(R.id.txtSeatAmount)).setText(seat.isBookable() ? seat.getAmount() + "张" : "无票");
        TextView button = row.findViewById(R.id.btnSeatBook);
        boolean canGrab = queryType != TYPE_NO_GRAB;
        button.setVisibility(seat.isBookable() || canGrab ? View.VISIBLE : View.INVISIBLE);
        button.setText(seat.isBookable() ? (resign ? "改签" : "预订") : "抢票");
        button.setOnClickListener(v -> listener.onSeatClick(seat, position));
        return row;
    }
}
