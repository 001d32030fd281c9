/*
 * Renders one passenger type's fare breakdown as two rows, base fare and airport-construction tax,
 * each with a per-person price and a head count. Every constructor calls initViews, which caches
 * the row views that bindPrice and setTextColor later write to.
 */
package com.zt.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.PubFun;
import com.zt.flight.R;

public class FlightInputPriceView extends LinearLayout {

    private View rootView;
    private TextView basicNameView, basicPriceView, basicCountView, taxNameView, taxPriceView, taxCountView;
    private View dashLine;

    public FlightInputPriceView(Context context) {
        super(context);
        initViews();
    }

    public FlightInputPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlightInputPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_flight_price_input_layout, this);
        basicNameView = rootView.findViewById(R.id.txtItemBasicName);
        basicPriceView = rootView.findViewById(R.id.txtItemBasicPirce);
        basicCountView = rootView.findViewById(R.id.txtItemBasicCount);
        taxNameView = rootView.findViewById(R.id.txtItemTaxName);
        taxPriceView = rootView.findViewById(R.id.txtItemTaxPirce);
        taxCountView = rootView.findViewById(R.id.txtItemTaxCount);
        dashLine = rootView.findViewById(R.id.dash_line);
    }

    /**
     * count is printed unchanged on both rows and the prices are not multiplied by it, so count 2
     * shows "x2人" next to each per-person price.
     */
    public void bindPrice(PassengerPrice passengerPrice, int count) {
        // Only non-adult types turn the dash line on; for the adult type it keeps whatever
        // visibility the layout declares.
        if (!"成人票".equals(passengerPrice.getTypeName())) {
            dashLine.setVisibility(View.VISIBLE);
        }

        basicNameView.setText(passengerPrice.getTypeName());
        basicPriceView.setText("¥" + PubFun.subZeroAndDot(passengerPrice.getBasicPrice()));
        basicCountView.setText("x" + count + "人");

        taxNameView.setText("机建");
        // The tax row adds tax and extra tax before formatting, so 50 and 10 are passed to
        // PubFun.subZeroAndDot as 60.
        taxPriceView.setText("¥" + PubFun.subZeroAndDot(passengerPrice.getTaxPrice() + passengerPrice.getExtraTaxPrice()));
        taxCountView.setText("x" + count + "人");
    }

    /**
     * Applies the color to all six text views; the dash line is not touched.
     */
    public void setTextColor(int color) {
        basicNameView.setTextColor(color);
        basicPriceView.setTextColor(color);
        basicCountView.setTextColor(color);
        taxNameView.setTextColor(color);
        taxPriceView.setTextColor(color);
        taxCountView.setTextColor(color);
    }
}
