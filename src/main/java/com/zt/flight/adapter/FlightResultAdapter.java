/*
 * Builds one flat row list for a RecyclerView and, from the same flights, serves an
 * ExpandableListView with one group per flight and its vendor prices as children. rebuild turns
 * the flights, price trend, nearby routes and expanded flight into rows, then notifies both the
 * RecyclerView observers and the DataSetObservable that ExpandableListAdapter observers register
 * with. Setters that change rows call rebuild; the coupon and radar settings do not, and take
 * effect at the next bind. Row taps are mapped by row type to OnFlightItemClickListener callbacks,
 * and expandable child taps go to VendorClickListener.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.adapter.listener.OnFlightItemClickListener;
import com.zt.flight.model.FlightNearbyRoute;
import com.zt.flight.model.FlightPriceRadarConfig;
import com.zt.flight.model.FlightPriceTrendResponse;
import com.zt.flight.model.NearbyAirportResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the flight list: the price trend on top, the flights (direct ones, then the
 * transfers), the routes of nearby cities at the place the server gives, and under an opened
 * flight the prices of its vendors. Positions are those of the rows shown.
 * The older list (FlightQueryResultFragment) shows it in an expandable list: a group per flight,
 * its vendors' prices as children.
 */
public class FlightResultAdapter extends RecyclerView.Adapter<FlightResultAdapter.RowHolder>
        implements ExpandableListAdapter {

    /** A flight row that stands for no flight: not bookable. */
    public static final FlightModel PLACEHOLDER_FLIGHT = new FlightModel();

    /**
     * Used only by the expandable list, where a child reports its group and child positions.
     */
    public interface VendorClickListener {
        void onVendorClick(int groupPosition, int childPosition);
    }

    /**
     * Row kinds returned by getItemViewType; nearby and trend rows share the notice layout.
     */
    static final int TYPE_FLIGHT = 0;
    static final int TYPE_VENDOR = 1;
    static final int TYPE_NEARBY = 2;
    static final int TYPE_TREND = 3;

    private final Context context;
    /**
     * When true, the coupon is never taken off the shown prices.
     */
    private final boolean isRebook;
    private final FlightQueryModel queryModel;
    private final OnFlightItemClickListener listener;

    /**
     * Flights in display order. The expandable list's group positions index this list, not rows.
     */
    private final List<FlightModel> flights = new ArrayList<>();
    private NearbyAirportResponse nearbyAirports;
    private FlightPriceTrendResponse priceTrend;
    private FlightUserCouponInfo couponInfo;
    private FlightPriceRadarConfig priceRadarConfig;
    /**
     * Matched by identity in rebuild, so only this exact instance shows its vendor rows. After
     * setFlights with new objects, no flight stays expanded.
     */
    private FlightModel expandedFlight;
    /**
     * Mixed row objects. RecyclerView positions index this list, and they shift whenever rebuild
     * runs.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Kept apart from RecyclerView's own observers; ExpandableListAdapter users register here
     * through registerDataSetObserver.
     */
    private final DataSetObservable groupObservers = new DataSetObservable();
    private VendorClickListener vendorClickListener;

    public FlightResultAdapter(Context context, FlightQueryModel queryModel) {
        this(context, false, false, queryModel, null);
    }

    public FlightResultAdapter(Context context, boolean isRebook, boolean isGrab, FlightQueryModel queryModel,
                               OnFlightItemClickListener listener) {
        this.context = context;
        this.isRebook = isRebook;
        this.queryModel = queryModel;
        this.listener = listener;
    }

    /**
     * Joins the three lists in order, so transfers follow direct flights. Each list must be
     * non-null, since addAll throws on null.
     */
    public void setFlights(List<FlightModel> main, List<FlightModel> secondary, List<FlightModel> tertiary) {
        flights.clear();
        flights.addAll(main);
        flights.addAll(secondary);
        flights.addAll(tertiary);
        rebuild();
    }

    /**
     * Keeps the coupon and radar settings; only the flight data, the trend and nearby extras, and
     * the expansion are dropped.
     */
    public void clearData() {
        flights.clear();
        nearbyAirports = null;
        priceTrend = null;
        expandedFlight = null;
        rebuild();
    }

    public void setCouponInfo(FlightUserCouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setPriceRadarConfig(FlightPriceRadarConfig priceRadarConfig) {
        this.priceRadarConfig = priceRadarConfig;
    }

    public void setNearbyAirports(NearbyAirportResponse nearbyAirports) {
        this.nearbyAirports = nearbyAirports;
        rebuild();
    }

    public void setPriceTrend(FlightPriceTrendResponse priceTrend) {
        this.priceTrend = priceTrend;
        rebuild();
    }

    /** The row at the position: a FlightModel, FlightNearbyRoute, FlightPriceTrendResponse or vendor price. */
    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        // The cast is unchecked: the caller's target type is inferred, so a wrong type only fails
        // with ClassCastException where the result is used.
        return (T) rows.get(position);
    }

    public FlightRadarVendorInfo getVendorInfo(int position, int cabinIndex) {
        // The position must be a flight row; a vendor or notice row here fails the cast.
        FlightModel flight = getItem(position);
        return flight.getChildList().get(cabinIndex);
    }

    public int indexOf(FlightModel flight) {
        // Searches the rows by identity, so the result counts any trend, nearby and vendor rows
        // that come before the flight.
        return rows.indexOf(flight);
    }

    public void setRadarResult(int position, FlightRadarResult radarResult) {
        FlightModel flight = getItem(position);
        // Does not refresh; the new radar result shows once the row rebinds.
        flight.setRadarResult(radarResult);
    }

    public void collapseAllParents() {
        expandedFlight = null;
        rebuild();
    }

    /** Shows the vendor prices under the flight at the position. */
    public void expandParent(int position) {
        // Only one flight is expanded at a time, so expanding another collapses the previous one.
        // The position must be a flight row.
        expandedFlight = getItem(position);
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        // The trend row goes first, and only when there are flights to follow it.
        if (priceTrend != null && !flights.isEmpty()) {
            rows.add(priceTrend);
        }
        // Clamped into 0..flights.size(). For example, a show place of 5 with 3 flights puts the
        // nearby routes after the last flight, and a negative place puts them before the first.
        // The value -1, used when there are no nearby airports, never matches a loop index.
        int nearbyPlace = nearbyAirports == null ? -1 : Math.max(0, Math.min(nearbyAirports.getShowPlace(), flights.size()));
        // Runs one step past the last flight, so that i == flights.size() can place the nearby
        // routes at the end.
        for (int i = 0; i <= flights.size(); i++) {
            if (i == nearbyPlace) {
                rows.addAll(nearbyAirports.getLowestPriceFlightRoutes());
            }
            if (i < flights.size()) {
                FlightModel flight = flights.get(i);
                rows.add(flight);
                if (flight == expandedFlight) {
                    // Vendor rows follow their flight directly; onRowClick relies on this order to
                    // find the parent flight.
                    rows.addAll(flight.getChildList());
                }
            }
        }
        notifyDataSetChanged();
        // Both observer sets are told, so a RecyclerView and an ExpandableListView bound to this
        // adapter both refresh.
        groupObservers.notifyChanged();
    }

    public void setData(List<FlightModel> main, List<FlightModel> secondary, List<FlightModel> tertiary) {
        setFlights(main, secondary, tertiary);
    }

    public void clear() {
        clearData();
    }

    public FlightModel getFlightModel(int groupPosition) {
        // Indexes flights, not rows.
        return flights.get(groupPosition);
    }

    public void setOnVendorClickListener(VendorClickListener vendorClickListener) {
        this.vendorClickListener = vendorClickListener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        groupObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        groupObservers.unregisterObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return flights.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every vendor whether or not the flight is expanded. The ExpandableListView tracks
        // its own expansion, apart from expandedFlight.
        return flights.get(groupPosition).getChildList().size();
    }

    @Override
    public FlightModel getGroup(int groupPosition) {
        return flights.get(groupPosition);
    }

    @Override
    public FlightRadarVendorInfo getChild(int groupPosition, int childPosition) {
        return flights.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_result, parent, false);
        bindFlight(view, getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_result_vendor, parent, false);
        bindVendor(view, getChild(groupPosition, childPosition));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vendorClickListener != null) {
                    vendorClickListener.onVendorClick(groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return flights.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Sets the top bit to mark a child, puts the group id's low 31 bits at bit 32 and above,
        // and puts the child id in the low 32 bits. For example, group 2 and child 3 give
        // 0x8000000200000003.
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFF) << 32) | (childId & 0xFFFFFFFFL);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Same layout with the top bit clear: group 2 gives 0x0000000200000000. Group ids
        // therefore never collide with child ids.
        return (groupId & 0x7FFFFFFF) << 32;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof FlightModel) {
            return TYPE_FLIGHT;
        } else if (row instanceof FlightRadarVendorInfo) {
            return TYPE_VENDOR;
        } else if (row instanceof FlightNearbyRoute) {
            return TYPE_NEARBY;
        }
        // Any other row object is treated as the price trend row.
        return TYPE_TREND;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Nearby and trend rows both use the notice layout.
        int layout = viewType == TYPE_FLIGHT ? R.layout.list_item_flight_result
                : viewType == TYPE_VENDOR ? R.layout.list_item_flight_result_vendor
                : R.layout.list_item_flight_result_notice;
        return new RowHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        Object row = rows.get(position);
        View view = holder.itemView;
        if (row instanceof FlightModel) {
            bindFlight(view, (FlightModel) row);
        } else if (row instanceof FlightRadarVendorInfo) {
            bindVendor(view, (FlightRadarVendorInfo) row);
        } else if (row instanceof FlightNearbyRoute) {
            bindNearbyRoute(view, (FlightNearbyRoute) row);
        } else {
            // The cast assumes only trend objects fall through here, since rebuild adds no other
            // row kind.
            bindPriceTrend(view, (FlightPriceTrendResponse) row);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time, because rebuild can shift rows after
                // binding. NO_POSITION (-1) is ignored in onRowClick.
                onRowClick(holder.getAdapterPosition());
            }
        });
    }

    private void onRowClick(int position) {
        if (position < 0 || listener == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_FLIGHT:
                // Positions passed to the listener are row positions, not flight indices.
                listener.onFlightClick(position);
                break;
            case TYPE_VENDOR: {
                int parent = position;
                // Walks back over vendor rows to the flight above them. For example, with a flight
                // at row 4 and vendors at rows 5 to 7, a tap at row 7 gives parent 4 and child
                // index 2.
                while (parent > 0 && getItemViewType(parent) == TYPE_VENDOR) {
                    parent--;
                }
                listener.onVendorClick(parent, position - parent - 1);
                break;
            }
            case TYPE_NEARBY:
                listener.onNearbyRouteClick(position);
                break;
            default:
                listener.onPriceTrendClick(position);
        }
    }

    private void bindFlight(View view, FlightModel flight) {
        AppViewUtil.setText(view, R.id.flight_depart_time, DateUtil.formatDate(flight.getDepartTime(), "HH:mm"));
        AppViewUtil.setText(view, R.id.flight_arrive_time, DateUtil.formatDate(flight.getArriveTime(), "HH:mm"));
        AppViewUtil.setText(view, R.id.flight_depart_airport, join(flight.getDepartAirportShortName(), flight.getDepartTerminal()));
        AppViewUtil.setText(view, R.id.flight_arrive_airport, join(flight.getArriveAirportShortName(), flight.getArriveTerminal()));
        AppViewUtil.setText(view, R.id.flight_number, join(flight.getAirlineName(), flight.getFlightNumber())
                + (TextUtils.isEmpty(flight.getCostTime()) ? "" : " | " + flight.getCostTime()));
        double price = flight.getAdultPrice();
        // Example: a price of 500 with a usable coupon of 30 shows 470. At a price of 30 with a
        // coupon of 30 the price stays 30, because the cut needs a strictly higher price.
        if (!isRebook && couponInfo != null && couponInfo.isUseableCoupon() && price > couponInfo.getCouponPrice()) {
            price -= couponInfo.getCouponPrice();
        }
        AppViewUtil.setText(view, R.id.flight_price, "¥" + PubFun.subZeroAndDot(price));
        // An empty string keeps a recycled row from showing an older remark.
        AppViewUtil.setText(view, R.id.flight_remark, flight.getAdRemark1() == null ? "" : flight.getAdRemark1());
    }

    /** A row of list_item_flight_result_notice: a nearby city's route, its day and lowest price. */
    public static void bindNearbyRoute(View view, FlightNearbyRoute route) {
        AppViewUtil.setText(view, R.id.flight_notice_title, route.getDepartureCityName() + " - " + route.getArrivalCityName());
        // The price is appended only when it is positive.
        AppViewUtil.setText(view, R.id.flight_notice_desc, DateUtil.formatDate(route.getDepartureDate(), "MM-dd")
                + (route.getPrice() > 0 ? "  ¥" + PubFun.subZeroAndDot(route.getPrice()) : ""));
    }

    /** A row of list_item_flight_result_notice: the price trend's title. */
    public static void bindPriceTrend(View view, FlightPriceTrendResponse trend) {
        AppViewUtil.setText(view, R.id.flight_notice_title, trend.getTitle());
        // Cleared because the notice layout is shared with nearby rows, which do set a
        // description.
        AppViewUtil.setText(view, R.id.flight_notice_desc, "");
    }

    private static void bindVendor(View view, FlightRadarVendorInfo vendor) {
        AppViewUtil.setText(view, R.id.flight_vendor_name, vendor.getVendorName());
        AppViewUtil.setText(view, R.id.flight_vendor_tag, vendor.getTagDesc() == null ? "" : vendor.getTagDesc());
        AppViewUtil.setText(view, R.id.flight_vendor_price, "¥" + PubFun.subZeroAndDot(vendor.getPrice()));
    }

    private static String join(String first, String second) {
        // A null first part becomes empty. The second part, such as a terminal after an airport,
        // is added with a space only when non-empty.
        return (first == null ? "" : first) + (TextUtils.isEmpty(second) ? "" : " " + second);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
