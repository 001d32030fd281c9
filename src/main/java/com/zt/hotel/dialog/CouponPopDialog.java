/*
 * Shows a bottom dialog listing a hotel's coupons, one row each with name, description and price,
 * under a "get all" link. Tapping the link sends one receive request for each coupon not yet got,
 * then closes the dialog. Each answer marks its coupon as got or not and shows the service's
 * message. setPopUpCoupon must be called before show, and setHotelId before the tap, because both
 * are read only then.
 */
package com.zt.hotel.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelRequestClient;
import com.zt.hotel.model.HotelDetailCouponModel;
import com.zt.hotel.model.HotelDetailCouponPopModel;
import com.zt.hotel.util.HotelToastHelper;

/** The coupons a hotel offers on opening it: "get them" gets each one not got yet. */
public class CouponPopDialog extends HotelBottomDialog {

    private HotelDetailCouponPopModel popUpCoupon;
    private String hotelId;

    public CouponPopDialog(Context context) {
        super(context, R.layout.item_hotel_detail_section);
    }

    public void setPopUpCoupon(HotelDetailCouponPopModel popUpCoupon) {
        this.popUpCoupon = popUpCoupon;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    @Override
    public void show() {
        View root = findViewById(R.id.section_root);
        AppViewUtil.setText(root, R.id.section_title, popUpCoupon.getTitle());
        AppViewUtil.setText(root, R.id.section_more, getContext().getString(R.string.hotel_coupon_receive_all));
        ViewGroup rows = root.findViewById(R.id.section_rows);
        // Clears the rows of an earlier show, so calling show twice does not list each coupon
        // twice.
        rows.removeAllViews();
        if (popUpCoupon.getCouponList() != null) {
            for (HotelDetailCouponModel coupon : popUpCoupon.getCouponList()) {
                View row = getLayoutInflater().inflate(R.layout.item_hotel_price_row, rows, false);
                AppViewUtil.setText(row, R.id.hotel_price_row_title, coupon.getCouponName());
                AppViewUtil.setText(row, R.id.hotel_price_row_remark, coupon.getCouponDesc());
                AppViewUtil.setText(row, R.id.hotel_price_row_price,
                        getContext().getString(R.string.hotel_price, PubFun.subZeroAndDot(coupon.getCouponPrice())));
                rows.addView(row);
            }
        }
        AppViewUtil.setClickListener(root, R.id.section_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveAll();
                // Closes at once rather than waiting for the answers, which arrive later and still
                // show their toasts through the dialog's context.
                dismiss();
            }
        });
        super.show();
    }

    void receiveAll() {
        if (popUpCoupon.getCouponList() == null) {
            return;
        }
        for (final HotelDetailCouponModel coupon : popUpCoupon.getCouponList()) {
            // Coupons already got are skipped, so a later receiveAll asks again only for those
            // whose request failed.
            if (coupon.isReceived()) {
                continue;
            }
            HotelRequestClient.getInstance().receiveCoupon(coupon.getPromotionCode(), "", hotelId,
                    new ZTCallbackBase<ApiReturnValue<Object>>() {
                        @Override
                        public void onSuccess(ApiReturnValue<Object> result) {
                            // A failed answer leaves the coupon marked as not got. Every answer
                            // shows its own toast, so three coupons requested give three toasts.
                            coupon.setReceived(result.isOk());
                            new HotelToastHelper(getContext()).show(result.getMessage());
                        }
                    });
        }
    }
}
