/*
 * Builds a price breakdown from the fields set before show, in a fixed order: the given items,
 * then one row per night's rate, one row per discount, and last the invoice fee. Each row is
 * inflated by addRow, which hides an empty remark. Two setters fill the discounts, and each
 * replaces the earlier ones: setSelectedStrategies takes the list as given, while setDiscountInfo
 * keeps only non-null discounts with a positive price. Every show clears the rows and rebuilds
 * them.
 */
package com.zt.hotel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.interfaces.IPreferentialStrategy;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelBookCheckRoomRateItem;
import com.zt.hotel.model.HotelOrderPriceItemModel;
import com.zt.hotel.model.HotelPreferentialActivityModel;
import com.zt.hotel.model.HotelVipCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A price breakdown: the rows given (an order's nights, a refund's parts) or the nightly rates of a
 * booking times its room count, then the discounts taken off and the invoice's mailing fee.
 */
public class HotelPriceDialog extends HotelBottomDialog {

    /** The mailing fee of an invoice, as the booking adds it to the price. */
    static final double INVOICE_FEE = 10;

    /**
     * Filled only by the constructor; a null list leaves it empty, so only the rates, discounts
     * and fee can show.
     */
    private final List<HotelOrderPriceItemModel> items = new ArrayList<>();
    private final List<IPreferentialStrategy> discounts = new ArrayList<>();
    private List<HotelBookCheckRoomRateItem> roomRates;
    /**
     * Defaults to 1; show only passes it into the rate text and never multiplies the amount by it
     * here.
     */
    private int roomCount = 1;
    private boolean hasInvoice;

    public HotelPriceDialog(Context context) {
        this(context, null);
    }

    public HotelPriceDialog(Context context, List<HotelOrderPriceItemModel> items) {
        super(context, R.layout.dialog_hotel_price);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setRoomRates(List<HotelBookCheckRoomRateItem> roomRates) {
        this.roomRates = roomRates;
    }

    public void setSelectedStrategies(List<IPreferentialStrategy> strategies) {
        discounts.clear();
        // The list given must not be null, since addAll throws on null; its order becomes the
        // order of the discount rows.
        discounts.addAll(strategies);
    }

    /** The discounts an order took (any of them may be null). */
    public void setDiscountInfo(CouponModelV2 coupon, HotelPreferentialActivityModel activity, HotelVipCardModel card) {
        discounts.clear();
        // The array fixes the row order: coupon, then activity, then card.
        for (IPreferentialStrategy discount : new IPreferentialStrategy[]{coupon, activity, card}) {
            // A discount worth 0 or less gets no row, e.g. a coupon whose preferential price is 0
            // is left out.
            if (discount != null && discount.getIPreferentialPrice() > 0) {
                discounts.add(discount);
            }
        }
    }

    public void setHasInvoice(boolean hasInvoice) {
        this.hasInvoice = hasInvoice;
    }

    @Override
    public void show() {
        ViewGroup rows = findViewById(R.id.hotel_price_rows);
        // Cleared so that showing the dialog again rebuilds the rows instead of doubling them.
        rows.removeAllViews();
        Context context = getContext();
        for (HotelOrderPriceItemModel item : items) {
            addRow(rows, item.getTitle(), item.getRemark(), context.getString(R.string.hotel_price, PubFun.subZeroAndDot(item.getTotalPrice())));
        }
        if (roomRates != null) {
            for (HotelBookCheckRoomRateItem rate : roomRates) {
                // Each night's row uses its effect date as the title and its breakfast as the
                // remark; the text takes the after-tax amount and the room count.
                addRow(rows, rate.getEffectDate(), rate.getBreakfast(), context.getString(R.string.hotel_price_rooms,
                        PubFun.subZeroAndDot(rate.getAmountAfterTax()), roomCount));
            }
        }
        for (IPreferentialStrategy discount : discounts) {
            // Discount rows have no remark, so addRow hides that slot.
            addRow(rows, discount.getIPreferentialName(), null,
                    context.getString(R.string.hotel_price_off, PubFun.subZeroAndDot(discount.getIPreferentialPrice())));
        }
        if (hasInvoice) {
            // The fee is always the constant INVOICE_FEE, formatted like any other price.
            addRow(rows, context.getString(R.string.hotel_invoice_fee), null,
                    context.getString(R.string.hotel_price, PubFun.subZeroAndDot(INVOICE_FEE)));
        }
        super.show();
    }

    private void addRow(ViewGroup rows, String title, String remark, String price) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_price_row, rows, false);
        AppViewUtil.setText(row, R.id.hotel_price_row_title, title);
        AppViewUtil.setText(row, R.id.hotel_price_row_remark, remark);
        // TextUtils.isEmpty treats null and "" alike, so either hides the remark line.
        AppViewUtil.setVisibility(row, R.id.hotel_price_row_remark, TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        AppViewUtil.setText(row, R.id.hotel_price_row_price, price);
        rows.addView(row);
    }
}
