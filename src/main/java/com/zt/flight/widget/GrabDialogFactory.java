/*
 * Holds the grab dialog of a sold-out flight and its listener. The dialog inflates its layout and
 * routes both buttons to its own onClick. The order of calls is construct, setData, prepare, then
 * show. prepare writes the grab price and decides whether the buy button appears. A button tap
 * closes the dialog, then calls the listener; a grab tap also passes a new success-rate object
 * carrying only the grab type.
 */
package com.zt.flight.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

/** Dialogs of a sold-out flight: wait for a seat at the grab price, or buy its lowest fare now. */
public class GrabDialogFactory {

    public interface GrabDialogListener {
        void onGrab(FlightQueryModel queryModel, FlightDetailModel detailModel, FlightGrabSuccessRate successRate);

        void onBuyLowestPrice(FlightQueryModel queryModel, FlightDetailModel detailModel);
    }

    public static class GrabDialog extends Dialog implements View.OnClickListener {

        /**
         * Required: onClick calls it with no null check.
         */
        private final GrabDialogListener listener;
        private FlightQueryModel queryModel;
        private FlightDetailModel detailModel;

        public GrabDialog(Context context, GrabDialogListener listener) {
            super(context);
            this.listener = listener;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_flight_grab);
            // Both buttons share this handler, and onClick tells them apart by view id.
            AppViewUtil.setClickListener(findViewById(android.R.id.content), R.id.flight_grab_button, this);
            AppViewUtil.setClickListener(findViewById(android.R.id.content), R.id.flight_grab_buy_button, this);
        }

        public void setData(FlightQueryModel queryModel, FlightDetailModel detailModel) {
            this.queryModel = queryModel;
            this.detailModel = detailModel;
        }

        /** Shows the grab price and the lowest fare that can be bought. */
        public void prepare() {
            View root = findViewById(android.R.id.content);
            // The grab cabin is dereferenced unchecked and must exist; the lowest cabin may be
            // null.
            CabinSimpleModel grab = detailModel.getGrabCabin();
            CabinSimpleModel lowest = detailModel.getLowestPriceCabin();
            // The grab price passes through PubFun.subZeroAndDot and is prefixed with "¥".
            AppViewUtil.setText(root, R.id.flight_grab_price, "¥" + PubFun.subZeroAndDot(grab.getGrabprice()));
            // The buy button shows only when a lowest fare exists with a price above zero; a zero
            // price hides it.
            boolean canBuy = lowest != null && lowest.getPrice() > 0;
            AppViewUtil.setVisibility(root, R.id.flight_grab_buy_button, canBuy ? View.VISIBLE : View.GONE);
            if (canBuy) {
                AppViewUtil.setText(root, R.id.flight_grab_buy_button,
                        getContext().getString(R.string.fl_grab_buy_lowest, PubFun.subZeroAndDot(lowest.getPrice())));
            }
        }

        @Override
        public void onClick(View v) {
            // Dismissed before the listener runs, so the dialog is already closing when the next
            // step starts.
            dismiss();
            if (v.getId() == R.id.flight_grab_button) {
                // A fresh rate object is made here, with only its grab type set from the grab
                // cabin.
                FlightGrabSuccessRate rate = new FlightGrabSuccessRate();
                rate.setGrabType(detailModel.getGrabCabin().getGrabType());
                listener.onGrab(queryModel, detailModel, rate);
            } else {
                listener.onBuyLowestPrice(queryModel, detailModel);
            }
        }
    }
}
