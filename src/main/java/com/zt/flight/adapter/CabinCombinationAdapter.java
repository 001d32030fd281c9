/*
 * The coupon amount (0 without a coupon) and passenger type are fixed at construction, and setData
 * replaces the list, null becoming empty. getView hands each combination's name, fares, remark and
 * a current flag to CabinSelectAdapter.bindCabinRow and wires its buttons through bindClicks, both
 * static there, so both lists share one row layout and tags. The current flag comes from
 * isCurrent, which compares cabin codes pair by pair.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.model.flight.CabinCombination;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cabin pairs of a round trip, with the fare of the pair; the pair being booked is marked.
 * Rows report as those of {@link CabinSelectAdapter}.
 */
public class CabinCombinationAdapter extends ZTBaseAdapter {

    private final Context context;
    private final double couponPrice;
    private final int childBabyType;
    private final CabinCombination current;
    /**
     * Holds the list the caller passed itself, not a copy.
     */
    private List<CabinCombination> combinations = new ArrayList<>();
    private OnZTItemClickListener listener;

    public CabinCombinationAdapter(Context context, CouponModelV2 coupon, int childBabyType, CabinCombination current) {
        this.context = context;
        // No coupon means nothing is taken off the fares.
        this.couponPrice = coupon == null ? 0 : coupon.getCouponPrice();
        this.childBabyType = childBabyType;
        this.current = current;
    }

    public void setData(List<CabinCombination> combinations) {
        this.combinations = combinations == null ? new ArrayList<CabinCombination>() : combinations;
        notifyDataSetChanged();
    }

    public void setOnZTItemClickListener(OnZTItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return combinations.size();
    }

    @Override
    public CabinCombination getItem(int position) {
        return combinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_cabin_select, parent, false);
        CabinCombination combination = getItem(position);
        // The combination's fares go in unchanged; bindCabinRow subtracts the coupon from the
        // adult fare only.
        CabinSelectAdapter.bindCabinRow(view, couponPrice, childBabyType, combination.getCabinName(),
                combination.getCombinationPrice(), combination.getCombinationChildPrice(),
                combination.getCombinationBabyPrice(), combination.getInventoryRemark(), isCurrent(combination));
        // The whole combination is the click bean, so the listener receives a CabinCombination
        // rather than a single cabin.
        CabinSelectAdapter.bindClicks(view, listener, position, combination);
        return view;
    }

    /**
     * Matches by position: with current codes [Y, F], a row [Y, F] is current while [F, Y] fails
     * at index 0.
     */
    private boolean isCurrent(CabinCombination combination) {
        // A missing cabin list on either side, or differing counts, means not current; the size
        // check also keeps the indexed loop below within both lists.
        if (current == null || current.getCabins() == null || combination.getCabins() == null
                || current.getCabins().size() != combination.getCabins().size()) {
            return false;
        }
        for (int i = 0; i < current.getCabins().size(); i++) {
            // TextUtils.equals treats two null codes as equal, so cabins without codes still match
            // each other.
            if (!TextUtils.equals(current.getCabins().get(i).getCabinCode(), combination.getCabins().get(i).getCabinCode())) {
                return false;
            }
        }
        return true;
    }
}
