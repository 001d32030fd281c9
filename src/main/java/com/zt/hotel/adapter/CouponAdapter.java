/*
 * Lists a hotel's coupons and promotions in one detail-section card. bindItem adds a row for each
 * coupon, labelled as received or to be received, with its price. It then adds a row for each
 * promotion. Only rows for coupons not yet received get a click listener, which calls receive.
 * receive asks the request client for the coupon. On an ok result it marks the coupon received and
 * redraws, so the row's label changes and the row loses its listener.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelRequestClient;
import com.zt.hotel.model.HotelDetailCouponModel;
import com.zt.hotel.model.HotelDetailCouponResultModel;
import com.zt.hotel.model.HotelDetailPromotionModel;
import com.zt.hotel.util.HotelToastHelper;

/** The coupons a hotel gives (a tap on one not got yet gets it) and the app's promotions for it. */
public class CouponAdapter extends HeaderAdapterBase<HotelDetailCouponResultModel> {

    public CouponAdapter(Context context) {
        super(context);
    }

    public void setCouponResult(HotelDetailCouponResultModel result) {
        setDetail(result);
    }

    @Override
    public int getGroupCount() {
        // The card shows when either list has entries, so a result with promotions but no coupons
        // still gets its one group.
        return data == null || (PubFun.isEmpty(data.getCouponsList()) && PubFun.isEmpty(data.getPromotionsList())) ? 0 : 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        // The promotion brief is optional, and a null one leaves the content line hidden.
        DetailSections.bind(itemView, context.getString(R.string.hotel_coupons),
                data.getPromotionBrief() == null ? null : data.getPromotionBrief().getContent(), null);
        if (data.getCouponsList() != null) {
            for (final HotelDetailCouponModel coupon : data.getCouponsList()) {
                View row = DetailSections.addRow(itemView, coupon.getCouponName(), coupon.getCouponDesc(),
                        context.getString(coupon.isReceived() ? R.string.hotel_coupon_received : R.string.hotel_coupon_receive,
                                PubFun.subZeroAndDot(coupon.getCouponPrice())));
                // Received coupons get no listener, so tapping a coupon that has already been
                // claimed sends no request.
                row.setOnClickListener(coupon.isReceived() ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receive(coupon);
                    }
                });
            }
        }
        if (data.getPromotionsList() != null) {
            for (HotelDetailPromotionModel promotion : data.getPromotionsList()) {
                DetailSections.addRow(itemView, promotion.getTitle(), promotion.getContent(), null);
            }
        }
    }

    void receive(final HotelDetailCouponModel coupon) {
        HotelRequestClient.getInstance().receiveCoupon(coupon.getPromotionCode(), "", data.getHotelId(),
                new ZTCallbackBase<ApiReturnValue<Object>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<Object> result) {
                        // Only an ok result changes the coupon and redraws the card.
                        if (result.isOk()) {
                            coupon.setReceived(true);
                            notifyDataSetChanged();
                        }
                        // The message is shown whatever the result, so a failed claim still shows
                        // the server's message.
                        new HotelToastHelper(context).show(result.getMessage());
                    }
                });
    }
}
