/*
 * Shows the refund progress of a hotel order taken from the HotelOrderModel in the intent. Its
 * refund status list fills a vertical RecyclerView, and its refund status summary fills a header
 * with title, amount, time and a detail entry. The header container is reused from the order
 * progress layout. Each step handles a missing order or summary by leaving the list empty or
 * hiding the header. The refund breakdown appears in a HotelPriceDialog that is built on the first
 * request and kept afterwards.
 */
package com.zt.hotel.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.ZTBaseActivity;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.adapter.RefundProgressAdapter;
import com.zt.hotel.dialog.HotelPriceDialog;
import com.zt.hotel.model.HotelOrderModel;
import com.zt.hotel.model.HotelOrderPriceItemModel;
import com.zt.hotel.model.HotelRefundDetail;
import com.zt.hotel.model.HotelRefundProgressTitle;
import com.zt.hotel.model.HotelRefundStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class HotelRefundProgressActivity extends ZTBaseActivity {
    /**
     * This stays null when the intent carries no order model, and each setup method checks for
     * that.
     */
    private HotelRefundStatusInfo refundStatusInfo;
    private HotelPriceDialog refundDetailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reusing the order progress layout means the same recycler and header container ids are
        // found here.
        setContentView(R.layout.activity_hotel_order_progress);
        loadRefundStatus();
        initTitle("退款进度");
        setupRecyclerView();
        setupRefundTitle();
    }

    private void loadRefundStatus() {
        HotelOrderModel hotelOrderModel = (HotelOrderModel) getIntent().getSerializableExtra("hotelOrderModel");
        if (hotelOrderModel != null) {
            refundStatusInfo = hotelOrderModel.getRefundStatusInfo();
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.order_progress_recycle_view);
        RefundProgressAdapter adapter = new RefundProgressAdapter();
        if (refundStatusInfo != null) {
            adapter.setData(refundStatusInfo.getRefundStatusList());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupRefundTitle() {
        if (refundStatusInfo != null) {
            HotelRefundProgressTitle refundProgressTitle = refundStatusInfo.getRefundsStatus();
            if (refundProgressTitle == null) {
                // With no summary the whole header container is hidden and nothing is inflated
                // into it.
                AppViewUtil.setVisibility(this, R.id.order_progress_statue_layout, View.GONE);
                return;
            } else {
                AppViewUtil.setVisibility(this, R.id.order_progress_statue_layout, View.VISIBLE);
            }
            ViewGroup root = (ViewGroup) findViewById(R.id.order_progress_statue_layout);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Passing a root without an attach flag attaches the view to root and returns root
            // itself, so later lookups through item search the whole header container.
            View item = inflater.inflate(R.layout.layout_hotel_refund_progress_title, root);
            if (TextUtils.isEmpty(refundProgressTitle.getRefundTitle())) {
                AppViewUtil.setVisibility(item, R.id.txt_refund_title, View.GONE);
            } else {
                AppViewUtil.setVisibility(item, R.id.txt_refund_title, View.VISIBLE);
                AppViewUtil.setText(item, R.id.txt_refund_title, refundProgressTitle.getRefundTitle());
            }
            // The amount is converted to a string and passed through PubFun.subZeroAndDot before
            // the "¥" prefix is added; it is shown even when the title and time are hidden.
            AppViewUtil.setText(item, R.id.txt_refund_price, "¥" + PubFun.subZeroAndDot(String.valueOf(refundProgressTitle.getRefundPrice())));
            if (TextUtils.isEmpty(refundProgressTitle.getRefundTime())) {
                AppViewUtil.setVisibility(item, R.id.txt_refund_time, View.GONE);
            } else {
                AppViewUtil.setVisibility(item, R.id.txt_refund_time, View.VISIBLE);
                AppViewUtil.setText(item, R.id.txt_refund_time, refundProgressTitle.getRefundTime());
            }
            if (refundStatusInfo != null && refundStatusInfo.getRefundsStatus() != null) {
                // The detail entry is visible only when there are breakdown lines for the dialog
                // to list.
                if (PubFun.isEmpty(refundStatusInfo.getRefundsStatus().getRefundDetailList())) {
                    AppViewUtil.setVisibility(item, R.id.lay_refund_detail_layout, View.GONE);
                } else {
                    AppViewUtil.setVisibility(item, R.id.lay_refund_detail_layout, View.VISIBLE);
                }
            }
        }
    }

    public void showRefundDetail(View v) {
        // The dialog is created only once, so later calls reshow the same instance with the items
        // built the first time.
        ensureDetailDialog();
        refundDetailDialog.show();
    }

    private void ensureDetailDialog() {
        if (refundDetailDialog == null) {
            List<HotelOrderPriceItemModel> list = buildDetailItems();
            refundDetailDialog = new HotelPriceDialog(this, list);
        }
    }

    private List<HotelOrderPriceItemModel> buildDetailItems() {
        List<HotelOrderPriceItemModel> result = new ArrayList<>();
        if (refundStatusInfo != null && refundStatusInfo.getRefundsStatus() != null) {
            List<HotelRefundDetail> refundDetailList = refundStatusInfo.getRefundsStatus().getRefundDetailList();
            // Each refund detail becomes one price item, with its tag as the title and its amount
            // as the total price; with no details an empty list is returned.
            if (!PubFun.isEmpty(refundDetailList)) {
                for (HotelRefundDetail refundDetail : refundDetailList) {
                    HotelOrderPriceItemModel model = new HotelOrderPriceItemModel();
                    model.setTitle(refundDetail.getRefundTag());
                    model.setTotalPrice(refundDetail.getRefundPrice());
                    result.add(model);
                }
            }
        }
        return result;
    }
}
