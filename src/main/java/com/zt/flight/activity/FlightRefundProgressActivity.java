/*
 * Refund progress screen for a flight order, built from the order detail passed in the intent. It
 * adds one progress view for each flight segment that has refund information. A price detail tap
 * in any of those views opens a centered popup with up to two fee sections, and a tap on the
 * popup's content closes it.
 */
package com.zt.flight.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.flight.FlightOrderSegmentModel;
import com.zt.base.model.flight.FlightPriceDetail;
import com.zt.base.model.flight.FlightPriceItem;
import com.zt.base.uc.UIPopView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.widget.FlightRefundProgressView;

import java.util.List;

/**
 * 机票退款进度页面
 */

public class FlightRefundProgressActivity extends ZTBaseActivity {
    private FlightOrderDetailModel orderDetail;
    /**
     * Holds the open popup so that its own click listener can dismiss it; each
     * showPriceDetailPopup call replaces it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_refund_progress);
        // The order detail is loaded before initRefundViews, which iterates its segments.
        loadOrderDetail();
        initTitle("");
        initRefundViews();
        addUmentEventWatch("refund_detail");
    }

    private void loadOrderDetail() {
        orderDetail = (FlightOrderDetailModel) getIntent().getSerializableExtra("orderDetail");
    }

    private void initRefundViews() {
        LinearLayout refundLayout = (LinearLayout) findViewById(R.id.flight_refund_progress_layout);
        // Segments without refund info get no view, so an order with no refund info shows an empty
        // layout.
        for (FlightOrderSegmentModel segment : orderDetail.getFlightSegments()) {
            if (segment.getRefundInfo() != null) {
                FlightRefundProgressView refundProgressView = new FlightRefundProgressView(this);
                refundProgressView.setRefundInfo(segment);
                refundProgressView.setRefundViewClickListener(priceDetailListener);
                refundLayout.addView(refundProgressView);
            }
        }
    }

    FlightRefundProgressView.RefundViewClickListener priceDetailListener = new FlightRefundProgressView.RefundViewClickListener() {
        @Override
        public void onPriceDetailClick(List<FlightPriceDetail> priceDetails) {
            showPriceDetailPopup(priceDetails);
            addUmentEventWatch("Fdetial_refund_price");
        }
    };


    private void showPriceDetailPopup(List<FlightPriceDetail> priceDetails) {
        View view = LayoutInflater.from((FlightRefundProgressActivity.this)).inflate(R.layout.layout_refund_progress_price_pop,
                null);
        LinearLayout payLayout = (LinearLayout) view.findViewById(R.id.layPay);
        LinearLayout detainLayout = (LinearLayout) view.findViewById(R.id.layDetain);
        // The first entry fills the paid section and an optional second entry fills the withheld
        // section; a null or empty list leaves both without content.
        if (!PubFun.isEmpty(priceDetails)) {
            AppViewUtil.setText(view, R.id.txtPayTitle, priceDetails.get(0).getTitle());
            AppViewUtil.setText(view, R.id.txtPayPriceTotal, "" + PubFun.subZeroAndDot(priceDetails.get(0).getTotalPrice()));
            for (FlightPriceItem item : priceDetails.get(0).getPriceDetails()) {
                addPriceItem(payLayout, item.getTitle(), item.getPrice(), item.getCount(), item.getUnit());
            }

            // The withheld section and its separator are made visible only when a second entry
            // exists; entries after the second are ignored.
            if (priceDetails.size() > 1) {
                AppViewUtil.setVisibility(view, R.id.layDetainPrice, View.VISIBLE);
                AppViewUtil.setVisibility(view, R.id.refundPopLine, View.VISIBLE);
                AppViewUtil.setText(view, R.id.txtDetainTitle, priceDetails.get(1).getTitle());
                AppViewUtil.setText(view, R.id.txtDetainPriceTotal, "" + PubFun.subZeroAndDot(priceDetails.get(1).getTotalPrice()));
                for (FlightPriceItem item : priceDetails.get(1).getPriceDetails()) {
                    addPriceItem(detainLayout, item.getTitle(), item.getPrice(), item.getCount(), item.getUnit());
                }
            }
        }
        // A tap anywhere on the popup content dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = UIPopView.getInstance(FlightRefundProgressActivity.this, view);
        popupWindow.showAtLocation(AppViewUtil.<View>findViewById(FlightRefundProgressActivity.this, R.id.parentView),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Same row layout as the refund submit screen, but with all three texts set to white for the
     * popup; the last parameter is the unit shown after the count.
     */
    private void addPriceItem(LinearLayout container, String itemName, double itemPrice, int itemCount, String title) {
        View priceView = LayoutInflater.from(FlightRefundProgressActivity.this).inflate(R.layout.item_flight_refund_price_view, null);
        TextView txtItemName = (TextView) priceView.findViewById(R.id.txtItemName);
        TextView txtItemPrice = (TextView) priceView.findViewById(R.id.txtItemPrice);
        TextView txtItemCount = (TextView) priceView.findViewById(R.id.txtItemCount);
        txtItemName.setTextColor(getResources().getColor(R.color.white));
        txtItemPrice.setTextColor(getResources().getColor(R.color.white));
        txtItemCount.setTextColor(getResources().getColor(R.color.white));
        txtItemName.setText(itemName);
        txtItemPrice.setText("" + PubFun.subZeroAndDot(itemPrice));
        txtItemCount.setText("" + itemCount + title);
        container.addView(priceView);
    }

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

    @Override
    protected String tyGeneratePageId() {
        return "";
    }
}
