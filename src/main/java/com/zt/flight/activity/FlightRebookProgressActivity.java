/*
 * Shows every rebook record of a flight order and offers a price breakdown popup for each.
 * onCreate reads the order detail from the intent, then adds one FlightRebookProgressView per
 * rebook info across all flight segments. All the views share one listener. That listener opens a
 * centered popup that lists the first price detail as the payment section and, when present, the
 * second as the detain section.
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
import com.zt.base.model.flight.FlightResignInfoModel;
import com.zt.base.uc.UIPopView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.widget.FlightRebookProgressView;

import java.util.List;

public class FlightRebookProgressActivity extends ZTBaseActivity
{
    /** 价格PopWindow */
    private PopupWindow pricePopup;

    private FlightOrderDetailModel orderDetail; // 订单详情

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_rebook_progress);

        setupTitle();
        // loadIntentData must run before populateRebookViews, which iterates over orderDetail's
        // segments.
        loadIntentData();
        populateRebookViews();
    }

    private void setupTitle()
    {
        initTitle("");
    }

    private void loadIntentData()
    {
        orderDetail = (FlightOrderDetailModel) getIntent().getSerializableExtra("orderDetail");
    }

    private void populateRebookViews()
    {
        LinearLayout rebookLayout = (LinearLayout)findViewById(R.id.flight_rebook_progress_layout);


        for (FlightOrderSegmentModel segment : orderDetail.getFlightSegments())
        {
            // A segment with no rebook records adds nothing; a segment with three records adds
            // three views, in list order.
            if (!PubFun.isEmpty(segment.getRebookInfos()))
            {
                for (FlightResignInfoModel resignInfo : segment.getRebookInfos())
                {
                    FlightRebookProgressView rebookProgressView = new FlightRebookProgressView(this);
                    rebookProgressView.setRebookInfo(resignInfo);
                    // rebookViewListener is a field initializer, so it already exists when
                    // onCreate reaches this loop.
                    rebookProgressView.setRebookViewClickListener(rebookViewListener);
                    rebookLayout.addView(rebookProgressView);
                }
            }
        }
    }

    /**
     * Shared by every progress view; each click rebuilds the popup from the clicked view's own
     * price details.
     */
    FlightRebookProgressView.RebookViewClickListener rebookViewListener = new FlightRebookProgressView.RebookViewClickListener()
    {
        @Override
        public void onPriceDetailClick(List<FlightPriceDetail> priceDetails)
        {
            showPricePopup(priceDetails);
			addUmentEventWatch("Fdetial_endorse_price");    // 改签费用
        }
    };

    private void showPricePopup(List<FlightPriceDetail> priceDetails)
    {
        View pricePopupView = LayoutInflater.from(this).inflate(R.layout.layout_refund_progress_price_pop, null);

        LinearLayout layPay = (LinearLayout) pricePopupView.findViewById(R.id.layPay);
        LinearLayout layDetain = (LinearLayout) pricePopupView.findViewById(R.id.layDetain);

        // With no details, the popup still opens, only without the sections filled in.
        if (!PubFun.isEmpty(priceDetails))
        {
            AppViewUtil.setText(pricePopupView, R.id.txtPayTitle, priceDetails.get(0).getTitle());
            AppViewUtil.setText(pricePopupView, R.id.txtPayPriceTotal, PubFun.subZeroAndDot(priceDetails.get(0).getTotalPrice()) + "");
            for (FlightPriceItem priceItem : priceDetails.get(0).getPriceDetails())
            {
                addPriceItem(layPay, priceItem.getTitle(), priceItem.getPrice(), priceItem.getCount(), priceItem.getUnit());
            }

            // Only the first two details are shown, and any third or later entry is ignored. The
            // detain section is made visible only when a second detail exists.
            if (priceDetails.size() > 1)
            {
                AppViewUtil.setVisibility(pricePopupView, R.id.layDetainPrice, View.VISIBLE);
                AppViewUtil.setVisibility(pricePopupView, R.id.refundPopLine, View.VISIBLE);

                AppViewUtil.setText(pricePopupView, R.id.txtDetainTitle, priceDetails.get(1).getTitle());
                AppViewUtil.setText(pricePopupView, R.id.txtDetainPriceTotal, PubFun.subZeroAndDot(priceDetails.get(1).getTotalPrice()) + "");
                for (FlightPriceItem priceItem : priceDetails.get(1).getPriceDetails())
                {
                    addPriceItem(layDetain, priceItem.getTitle(), priceItem.getPrice(), priceItem.getCount(), priceItem.getUnit());
                }
            }

        }


        // Tapping anywhere on the popup content closes it; pricePopup is assigned below, before
        // the popup can be tapped.
        pricePopupView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pricePopup.dismiss();
            }
        });

        // Each call creates a new popup and replaces the previous reference in the field.
        pricePopup = UIPopView.getInstance(this, pricePopupView);

        // Centered over this screen's parentView, with no offset.
        pricePopup.showAtLocation(AppViewUtil.<View>findViewById(this, R.id.parentView), Gravity.CENTER, 0, 0);
    }

    private void addPriceItem(LinearLayout parent, String itemName, double itemPrice, int count, String unit)
    {
        // Builds one row of name, formatted price and count, and appends it to the given section.
        View priceItemView = LayoutInflater.from(this).inflate(R.layout.item_flight_refund_price_view, null);

        TextView txtItemName = (TextView) priceItemView.findViewById(R.id.txtItemName);
        TextView txtItemPrice = (TextView) priceItemView.findViewById(R.id.txtItemPrice);
        TextView txtItemCount = (TextView) priceItemView.findViewById(R.id.txtItemCount);

        txtItemName.setTextColor(getResources().getColor(R.color.white));
        txtItemPrice.setTextColor(getResources().getColor(R.color.white));
        txtItemCount.setTextColor(getResources().getColor(R.color.white));

        txtItemName.setText(itemName);
        txtItemPrice.setText(PubFun.subZeroAndDot(itemPrice) + "");
        // Count and unit are joined without a space; for example, count 2 and unit "张" give "2张".
        txtItemCount.setText(count + unit);

        // Rows appear in the section in the order they are passed in, below the section's title
        // and total.
        parent.addView(priceItemView);
    }

    @Override
    protected String tyGeneratePageId()
    {
        return "";
    }

    @Override
    protected String zxGeneratePageId()
    {
        return "";
    }
}
