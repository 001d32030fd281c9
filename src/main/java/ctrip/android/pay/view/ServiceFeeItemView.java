package ctrip.android.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;

/** One row of the service fee tip: the ticket kind and the fee charged on the amount it pays, with a line under it. */
public class ServiceFeeItemView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mFee;
    private final View mLine;

    public ServiceFeeItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF333333);
        row.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFee = new TextView(context);
        mFee.setTextColor(0xFFFF9913);
        row.addView(mFee);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        addView(row);
        mLine = new View(context);
        mLine.setBackgroundColor(Color.LTGRAY);
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** Shows the ticket's kind and its fee: the paid amount times the fee rate (a percentage). */
    public void show(TravelTicketPaymentModel model) {
        mTitle.setText(model.mTicketType == TravelTicketTypeEnum.Y ? R.string.pay_service_fee_flight_ticket : R.string.pay_service_fee_train_ticket);
        long fee = Math.round(model.getUsePaymentPrice().priceValue * model.mServiceFeeRate / 100);
        mFee.setText(getResources().getString(R.string.pay_service_fee_amount, PayAmountUtilsKt.toDecimalStringWithRMB(fee), PayUtil.getChargeContent(model.mServiceFeeRate)));
    }

    public void showLine(boolean show) {
        mLine.setVisibility(show ? VISIBLE : GONE);
    }
}
