/*
 * Adapts one FlightMonitor order into a row of the grab-order list by overriding the
 * FlightGrabListItem getters. Each getter reads the wrapped monitor at call time, so after
 * setMonitor every value the row shows changes. Prices go through PubFun.subZeroAndDot before they
 * are shown.
 */
package com.zt.flight.model;

import android.content.Context;

import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.flight.adapter.item.FlightGrabListItem;

/**
 * 预约抢购订单
 */
public class FlightMonitorViewModel extends FlightGrabListItem {

    private Context context;
    private FlightMonitor monitor;

    public FlightMonitorViewModel(Context context, FlightMonitor monitor) {
        this.context = context;
        this.monitor = monitor;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String getRoute() {
        return String.format("%s - %s", monitor.getDepartureCityName(),
                monitor.getArrivalCityName());
    }

    @Override
    public String getDateRemark() {
        return monitor.getPreferences();
    }

    /**
     * Order type 0 shows the total budget. Type 1 shows a per-person budget, but only when the
     * order is post-paid. Every other case returns an empty string. The number is wrapped in a
     * font tag for markup that the caller renders.
     */
    @Override
    public String getTargetPriceDesc() {
        return (monitor.getOrderType() == 0)?String.format("预算: ¥<font>%s</font>", PubFun.subZeroAndDot(monitor.getAcceptablePrice())):((monitor.getOrderType() == 1)&&(monitor.isPostPay())?String.format("单人预算: ¥<font>%s</font>", PubFun.subZeroAndDot(monitor.getAcceptablePrice())):"");
    }

    @Override
    public String getLowestPrice() {
        // A lowest price of exactly 0 becomes the placeholder "- -"; any other value is converted
        // with String.valueOf.
        return (monitor.getLowestPrice() == 0)?"- -":String.valueOf(monitor.getLowestPrice());
    }

    @Override
    public FlightMonitor getPrimitiveObj() {
        return monitor;
    }

    @Override
    public int getOrderType() {
        return monitor.getOrderType();
    }

    @Override
    public int getProgress() {
        return monitor.getProgress();
    }

    @Override
    public String getPrePayPrice() {
        return PubFun.subZeroAndDot(monitor.getTotalAmount());
    }

    @Override
    public int getGrabOrderStatus() {
        return monitor.getStatus();
    }

    @Override
    public String getOrderTag() {
        return monitor.getOrderTag();
    }

    public FlightMonitor getMonitor() {
        return monitor;
    }

    public void setMonitor(FlightMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public String getButtonText() {
        return StringUtil.strIsNotEmpty(monitor.getButtonText())?monitor.getButtonText():"请查看";
    }

    /**
     * The int cast is used only for the sign test. A budget of 800 and a lowest price of 650 give
     * 150, so the text is "比预算低¥" plus the formatted 150. A gap below 1, such as 0.5, truncates to
     * 0 and yields an empty string.
     */
    @Override
    public String getSavePrice() {
        int savePrice = (int)(monitor.getAcceptablePrice() - monitor.getLowestPrice());
        return (savePrice > 0)?("比预算低¥" + PubFun.subZeroAndDot(monitor.getAcceptablePrice() - monitor.getLowestPrice())):"";
    }

    @Override
    public String getAcceptablePrice() {
        return PubFun.subZeroAndDot(monitor.getAcceptablePrice());
    }

    @Override
    public int getRefundStatus() {
        return monitor.getRefundStatus();
    }

    @Override
    public boolean getPostPay() {
        return monitor.isPostPay();
    }

}
