/*
 * Pays one speed-up charge for a grab task on the pay page, building on PayPresenter with product
 * "T". loadPayInfo fetches the task's merged pay info and hands the view only its service speeds.
 * pay creates the task's order with the chosen charge's product code, stores its number with
 * setPayOrderNo and then calls onPay with the chosen pay type. detachView clears this class's view
 * reference, so replies that arrive later skip the view.
 */
package com.zt.train.mvp.presenter;

import android.app.Activity;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.BriefOrderPay;
import com.zt.base.model.CommonPayType;
import com.zt.base.mvp.presenter.PayPresenter;
import com.zt.train.model.CrossStationGrabInfo;
import com.zt.train.model.GoldRobAndVipRight;
import com.zt.train.model.MergeRobPayResponse;
import com.zt.train.mvp.contract.PayContract2;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.ServiceSpeedInfo;
import com.zt.train6.service.MonitorService;

import java.util.List;

/**
 * Pays a grab task's speed-up charge: the charges come with the task's pay info; paying one places
 * the task's order with it and pays that order with the pay type (PayPresenter, product "T").
 */
public class PayPresenter2 extends PayPresenter implements PayContract2.Presenter {

    /**
     * The task, rights and stations given at construction are sent unchanged with both requests;
     * the station list is the caller's own, not a copy.
     */
    private final Monitor monitor;
    private final GoldRobAndVipRight goldRobAndVipRight;
    private final List<CrossStationGrabInfo> crossStations;
    /**
     * Kept apart from the reference held by super, so that the callbacks below can check it
     * against null after detachView.
     */
    private PayContract2.View2 view;

    public PayPresenter2(Activity activity, Monitor monitor, GoldRobAndVipRight goldRobAndVipRight,
                         List<CrossStationGrabInfo> crossStations, PayContract2.View2 view) {
        super(activity, "T", view);
        this.monitor = monitor;
        this.goldRobAndVipRight = goldRobAndVipRight;
        this.crossStations = crossStations;
        this.view = view;
    }

    @Override
    public void loadPayInfo() {
        // Only success is handled, and only while a view is attached; the rest of the reply is
        // ignored here.
        MonitorService.getInstance().getMergeRobPayInfo(monitor, goldRobAndVipRight, crossStations,
                new ZTCallbackBase<MergeRobPayResponse>() {
                    @Override
                    public void onSuccess(MergeRobPayResponse response) {
                        if (view != null) {
                            view.setServiceSpeeds(response.getServiceSpeeds());
                        }
                    }
                });
    }

    @Override
    public void pay(ServiceSpeedInfo charge, final CommonPayType payType) {
        view.showLoadingDialog("正在创建订单，请稍后");
        // Sends the task's speed packs and the charge's product code, with no credit pay way.
        MonitorService.getInstance().createOrder(monitor, monitor.getSpeedPacks(), goldRobAndVipRight, crossStations,
                charge.getProductCode(), null, new ZTCallbackBase<BriefOrderPay>() {
                    @Override
                    public void onSuccess(BriefOrderPay order) {
                        if (view == null) {
                            return;
                        }
                        view.dismissDialog();
                        // The order number is stored before onPay is called, so the payment
                        // started with the pay type goes against this new order.
                        setPayOrderNo(order.getOrderNumber());
                        onPay(payType);
                    }

                    @Override
                    public void onError(TZError error) {
                        if (view != null) {
                            view.dismissDialog();
                            // The failure goes to the view's pay exception handling rather than a
                            // toast.
                            view.onPayException(error);
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Detaches super's view as well as clearing this class's own reference.
        super.detachView();
        view = null;
    }
}
