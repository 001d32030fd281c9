/*
 * Adapts a list of single cabins to rows of list_item_flight_cabin_select. getView passes each
 * cabin to the static bindCabinRow, which fills name, fare after coupon, child or infant fare,
 * remark and the marked state, and to bindClicks, which sends refund and submit taps to the
 * listener under the two tag constants. CabinCombinationAdapter calls the same two statics for its
 * rows.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cabins a booking may change to: name, discount, fare less the coupon (with the child or
 * infant fare when such passengers travel) and seats left; the cabin being booked is marked. Its
 * terms ("NOTIFY_CABIN_LIST_REFUND") and its choice ("NOTIFY_CABIN_LIST_SUBMIT") are reported.
 */
public class CabinSelectAdapter extends ZTBaseAdapter {

    /**
     * Passed to onZTItemClick so one listener can tell a tap on the refund view from a tap on the
     * submit view.
     */
    public static final String TAG_REFUND = "NOTIFY_CABIN_LIST_REFUND";
    public static final String TAG_SUBMIT = "NOTIFY_CABIN_LIST_SUBMIT";

    private final Context context;
    /**
     * Taken off every adult fare shown; 0 when no coupon was given.
     */
    private final double couponPrice;
    /** 1 a child travels, 2 an infant travels, 0 adults only. */
    private final int childBabyType;
    /**
     * Compared by cabin code only; null marks no row.
     */
    private final CabinSimpleModel currentCabin;
    private List<CabinSimpleModel> cabins = new ArrayList<>();
    private OnZTItemClickListener listener;

    public CabinSelectAdapter(Context context, CouponModelV2 coupon, int childBabyType, CabinSimpleModel currentCabin) {
        this.context = context;
        this.couponPrice = coupon == null ? 0 : coupon.getCouponPrice();
        this.childBabyType = childBabyType;
        this.currentCabin = currentCabin;
    }

    public void setData(List<CabinSimpleModel> cabins) {
        // Keeps the caller's list itself; null shows no rows.
        this.cabins = cabins == null ? new ArrayList<CabinSimpleModel>() : cabins;
        notifyDataSetChanged();
    }

    public void setOnZTItemClickListener(OnZTItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return cabins.size();
    }

    @Override
    public CabinSimpleModel getItem(int position) {
        return cabins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_cabin_select, parent, false);
        final CabinSimpleModel cabin = getItem(position);
        // A null discount is left out, leaving the name followed by a single space.
        bindCabinRow(view, couponPrice, childBabyType,
                cabin.getCabinName() + " " + (cabin.getDiscount() == null ? "" : cabin.getDiscount()),
                cabin.getPrice(), cabin.getChildPrice(), cabin.getBabyPrice(), cabin.getInventoryRemark(),
                currentCabin != null && TextUtils.equals(currentCabin.getCabinCode(), cabin.getCabinCode()));
        bindClicks(view, listener, position, cabin);
        return view;
    }

    /**
     * Sets every field and the marked state on each call, so a recycled row carries nothing over
     * from its previous cabin.
     */
    static void bindCabinRow(View view, double couponPrice, int childBabyType, String name, double price,
                             double childPrice, double babyPrice, String remark, boolean current) {
        AppViewUtil.setText(view, R.id.flight_cabin_select_name, name);
        // A 680 fare with a 50 coupon shows 630 after the yuan sign; a 30 fare with the same
        // coupon shows 0, since the result is floored at zero.
        AppViewUtil.setText(view, R.id.flight_cabin_select_price, "¥" + PubFun.subZeroAndDot(Math.max(0, price - couponPrice)));
        // Only one extra fare is shown, chosen by childBabyType; any value other than 1 or 2 shows
        // none. These fares get no coupon taken off.
        String extra = childBabyType == 1 ? "儿童¥" + PubFun.subZeroAndDot(childPrice)
                : childBabyType == 2 ? "婴儿¥" + PubFun.subZeroAndDot(babyPrice) : "";
        AppViewUtil.setText(view, R.id.flight_cabin_select_extra, extra);
        AppViewUtil.setText(view, R.id.flight_cabin_select_remark, remark == null ? "" : remark);
        // Set on every bind so a recycled row does not stay marked from a cabin it showed before.
        view.setSelected(current);
    }

    /**
     * The listener is captured at bind time, so one set after rows are bound reaches them only
     * when they are bound again.
     */
    static void bindClicks(View view, final OnZTItemClickListener listener, final int position, final Object bean) {
        AppViewUtil.setClickListener(view, R.id.flight_cabin_select_refund, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing.
                if (listener != null) {
                    listener.onZTItemClick(v, position, bean, TAG_REFUND);
                }
            }
        });
        AppViewUtil.setClickListener(view, R.id.flight_cabin_select_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onZTItemClick(v, position, bean, TAG_SUBMIT);
                }
            }
        });
    }
}
