/*
 * Shows the user's coupons as rows in a list view. The adapter owns the list: addAll appends a
 * page of coupons or replaces the list when clear is true, clear empties it, and each change
 * notifies the view. getView reuses a recycled row when one is given and rebinds every field, so
 * each visibility is set both ways on every bind. The two flags fixed at construction decide
 * whether codes and the use mark can appear at all.
 */
package com.zt.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.R;
import com.zt.base.model.coupon.CouponModelV2;

import java.util.ArrayList;
import java.util.List;

/** Rows of the user's coupons: amount, name, optionally the code and a "use" mark. */
public class CouponAdapter extends BaseAdapter {
    private final Context context;
    private final boolean showCode;
    private final boolean showButton;
    /**
     * getCouponModels hands out this same list, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    private final List<CouponModelV2> couponModels = new ArrayList<>();

    public CouponAdapter(Context context, boolean showCode, boolean showButton) {
        this.context = context;
        this.showCode = showCode;
        this.showButton = showButton;
    }

    /** Adds a page of coupons, after removing the old ones when clear is true. */
    public void addAll(List<CouponModelV2> coupons, boolean clear) {
        if (clear) {
            couponModels.clear();
        }
        // A null page still notifies, so addAll(null, true) empties the list just as clear does.
        if (coupons != null) {
            couponModels.addAll(coupons);
        }
        notifyDataSetChanged();
    }

    public List<CouponModelV2> getCouponModels() {
        return couponModels;
    }

    public void clear() {
        couponModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponModels.size();
    }

    @Override
    public CouponModelV2 getItem(int position) {
        return couponModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_coupon_list_item, parent, false);
        CouponModelV2 coupon = couponModels.get(position);
        ((TextView) view.findViewById(R.id.coupon_item_price)).setText("¥" + coupon.getCouponPrice());
        String name = coupon.getCouponDisplayName();
        ((TextView) view.findViewById(R.id.coupon_item_name)).setText(TextUtils.isEmpty(name) ? coupon.getCouponName() : name);
        TextView code = view.findViewById(R.id.coupon_item_code);
        code.setText(coupon.getCouponCode());
        // The code is shown only when showCode is set and the code is non-empty. GONE is set
        // explicitly otherwise, so a recycled row that showed a code does not keep it.
        code.setVisibility(showCode && !TextUtils.isEmpty(coupon.getCouponCode()) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.coupon_item_button).setVisibility(showButton ? View.VISIBLE : View.GONE);
        return view;
    }
}
