/*
 * Merges the lists setData receives into one backing list, in the order given, and binds each
 * entry to a row of list_item_flight_result. The coupon set through setCouponInfo changes every
 * row's shown price, so both setters redraw the whole list. A tap on a row passes that row's group
 * to the listener, if one was given.
 */
package global.zt.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

import global.zt.flight.model.GlobalChangeCity;
import global.zt.flight.model.GlobalFlightGroup;
import global.zt.flight.model.GlobalFlightQuery;

/**
 * The international trips found: times, airports, airline, the cities changed at and the average
 * fare (less the coupon). A list left out (null) is not shown.
 */
public class GlobalFlightListAdapter extends RecyclerView.Adapter<GlobalFlightListAdapter.GroupHolder> {

    private final Context context;
    private final GlobalFlightQuery query;
    private final GlobalFlightGroupClickListener listener;
    /**
     * Owned by the adapter: setData copies the entries in, so later changes to the caller's lists
     * do not reach the rows until setData runs again.
     */
    private final List<GlobalFlightGroup> groups = new ArrayList<>();
    /**
     * Null until setCouponInfo runs; while null, prices are shown with no discount.
     */
    private FlightUserCouponInfo couponInfo;

    public GlobalFlightListAdapter(Context context, GlobalFlightQuery query, GlobalFlightGroupClickListener listener) {
        this.context = context;
        this.query = query;
        this.listener = listener;
    }

    public void setData(List<GlobalFlightGroup> main, List<GlobalFlightGroup> alt, List<GlobalFlightGroup> extra) {
        // Clearing first keeps a repeated call from showing the old trips twice.
        groups.clear();
        // Main, then alt, then extra; a null list adds nothing, so setData(null, null, null)
        // leaves the list empty.
        for (List<GlobalFlightGroup> list : new List[]{main, alt, extra}) {
            if (list != null) {
                groups.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setCouponInfo(FlightUserCouponInfo couponInfo) {
        this.couponInfo = couponInfo;
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.list_item_flight_result, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        final GlobalFlightGroup group = groups.get(position);
        View view = holder.itemView;
        AppViewUtil.setText(view, R.id.flight_depart_time, DateUtil.formatDate(group.getDepartDate(), "HH:mm"));
        AppViewUtil.setText(view, R.id.flight_arrive_time, DateUtil.formatDate(group.getArriveDate(), "HH:mm"));
        // Both of the group's airports must be set; only a missing short name is tolerated, shown
        // as empty text.
        AppViewUtil.setText(view, R.id.flight_depart_airport, text(group.getDepartAirport().getAirportShortName()));
        AppViewUtil.setText(view, R.id.flight_arrive_airport, text(group.getArriveAirport().getAirportShortName()));
        StringBuilder change = new StringBuilder();
        if (group.getChangeCityList() != null) {
            for (GlobalChangeCity city : group.getChangeCityList()) {
                // The first city gets the "转" prefix and later ones are joined by "、", so cities A
                // and B give "转A、B".
                change.append(change.length() == 0 ? "转" : "、").append(city.getCityName());
            }
        }
        // No change city (null or empty list) shows the direct-flight text instead.
        AppViewUtil.setText(view, R.id.flight_remark, change.length() == 0 ? context.getString(R.string.fl_direct) : change);
        // The cost time is added after " | " only when it is non-empty, so a trip without one
        // shows the airline name alone.
        AppViewUtil.setText(view, R.id.flight_number, group.getAirlineName() + (TextUtils.isEmpty(group.getCostTime()) ? "" : " | " + group.getCostTime()));
        // A group without policy info shows a price of 0.
        double price = group.getPolicyInfo() == null ? 0 : group.getPolicyInfo().getAvgSalePrice();
        // The coupon is taken off only when usable and smaller than the fare: 1200 with a 50
        // coupon shows 1150, while a fare of 50 with a 50 coupon stays 50, so the coupon never
        // brings a price to zero or below.
        if (couponInfo != null && couponInfo.isUseableCoupon() && price > couponInfo.getCouponPrice()) {
            price -= couponInfo.getCouponPrice();
        }
        AppViewUtil.setText(view, R.id.flight_price, "¥" + PubFun.subZeroAndDot(price));
        // Set on every bind, replacing the listener of whatever group the recycled row showed
        // before; it captures this position's group.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFlightGroupClick(group);
                }
            }
        });
    }

    /**
     * Turns a null into empty text for setText.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        GroupHolder(View itemView) {
            super(itemView);
        }
    }
}
