/*
 * Hosts the order-detail fragment and handles what happens around it: the back key, the payment
 * round trip and reporting payment results to the backend. goToPay sets waitingPayReturn, sends a
 * submit notice and starts payment. When the activity next resumes with that flag set,
 * onReturnFromPay reports to the backend and asks the user whether payment went through; depending
 * on the dialog, the fragment then polls or is told payment is not completed. Event-bus
 * subscribers, registered in onStart and unregistered in onStop, receive the pay-back flag and the
 * payment result status. The back key closes the fragment's open popups one at a time before
 * handleBackNavigation routes away, possibly offering a monitor page once for JL orders.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.zt.base.BusObjectHelp;
import com.zt.base.ZTBaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.OrderPayApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.Station;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.TransferUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.fragment.DGOrderDetailFragment;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;

import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

public class DGOrderDetailActivity extends ZTBaseActivity {
    private DGOrderDetailFragment orderFragment;
    /**
     * 待支付中
     */
    private boolean waitingPayReturn = false;

    // 中转订单详情
    public boolean transferDetailMode = false;
    //订单信息
    private DGOrderDetailModel orderDetail;
    public String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// -1 acts as an "unset" sentinel: the check below reads the intent extra only if nothing
    	// else has replaced it. initScriptParams also stores -1 when its key is missing, so that
    	// case falls through to the intent too.
    	openActivityType = -1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dgorder_detail);

        Intent intent = getIntent();
        // An order number already set, for example by initScriptParams, is kept; only an empty one
        // is filled from the intent.
        if(StringUtil.strIsEmpty(orderNumber))
        	orderNumber = intent.getStringExtra("orderNumber");
        
        
        if (openActivityType == -1) {
            Bundle bundle = intent.getExtras();
            // The key is spelled "opten_activity_type" and must match what callers put in the
            // extras; a missing key gives 0, which takes the default branch in
            // handleBackNavigation.
            openActivityType = bundle.getInt("opten_activity_type", 0);
		}
        transferDetailMode = intent.getBooleanExtra("opten_activity_tranfer_detail", false);

        orderFragment = new DGOrderDetailFragment();
        // The activity reads and writes this fragment's fields directly (payPopup, paySuccess,
        // needCheckOrderStatus) in many methods, so those calls rely on it being created here.
        getSupportFragmentManager().beginTransaction().add(R.id.orderfragment, orderFragment).commit();

        addUmentEventWatch("DGOD");
    }
    
    @Override
    protected void initScriptParams(JSONObject params) {
    	super.initScriptParams(params);
    	orderNumber = params.optString("orderNumber");
    	openActivityType = params.optInt("opten_activity_type", -1);
    }

    /**
     * The stored model feeds handleBackNavigation, buildMonitor and onAlipayResult; while it is
     * null, back navigation skips the monitor prompt.
     */
    public void setOrderDetail(DGOrderDetailModel orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {

        // Each back press closes at most one layer, in this priority: pay popup, JL product popup,
        // price detail popup, stop-station view. Only when none is showing does navigation run;
        // returning true always consumes the key.
        if (orderFragment.payPopup != null && orderFragment.payPopup.isShow()) {
            orderFragment.payPopup.hiden();
        } else if (orderFragment.jlProductPopup != null && orderFragment.jlProductPopup.isShow()) {
            orderFragment.jlProductPopup.hiden();
        } else if (orderFragment.priceDetailPopup != null && orderFragment.priceDetailPopup.isShow()) {
            orderFragment.priceDetailPopup.hiden();
        } else if (orderFragment.stopStationsView != null && orderFragment.stopStationsView.isShown()) {
            orderFragment.stopStationsView.setVisibility(View.GONE);
        } else { 
            handleBackNavigation();
        }

        return true;
    }
    public void handleBackNavigation() {
        // The prompt needs all of these: a model is set, the per-order preference "jl_" +
        // tyOrderNo is still true (default true), the type is JL, payFlag is 1, and neither AB
        // check selects B. The flag is cleared before the dialog is shown, so the prompt appears
        // at most once per order.
        if ((null == orderDetail ? false : ZTSharePrefs.getInstance().getBoolean("jl_" + orderDetail.getTyOrderNo(), true))
                && orderDetail.getOrderType().equalsIgnoreCase("JL") && orderDetail.getPayFlag() == 1
                && !"B".equalsIgnoreCase(ZTABHelper.getXVersion())
                && !ZTABHelper.isMergeRobB()) {
            //余票监控逻辑
            ZTSharePrefs.getInstance().putBoolean("jl_" + orderDetail.getTyOrderNo(), false);
            final String tip = (!TextUtils.isEmpty(ZTConfig.getString("jl_cancel_to_rob")) ? ZTConfig.getString("jl_cancel_to_rob") :  "建议您使用余票监控，全自动下单，抢票成功率极高，抢到票再付钱");
            BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {

                @Override
                public void onSelect(boolean isPositive) {
                    if (isPositive) {
                        // Because the preference was cleared above, this recursive call skips the
                        // prompt and goes on to the ordinary routing branches.
                        handleBackNavigation();
                    } else {
                        Monitor monitor = buildMonitor();
                        TrainNavigator.openMonitorPage(DGOrderDetailActivity.this, monitor);
                    }
                }
            }, "温馨提示", tip, "抢到票再付钱", "去意已决");

        } else if (this.openActivityType == 13 || this.openActivityType == 14) {
            // Types 13 and 14 just close this screen. Type 100001011 returns to the enterprise
            // page, transfer mode reopens the transfer detail, and anything else opens the main
            // tab before finishing.
            finish();
        } else if (this.openActivityType == 100001011) {

            TrainNavigator.returnToEnterprise(this);

        } else if (transferDetailMode) {
            BusObjectHelp.switchTranferDetailActivity(this, orderNumber, null);
        } else {
            TrainNavigator.openMainTab(context, 100001001, 2);
            finish();
        }

    }

    /**
     * Train codes come from the comma-separated alternative train numbers, so "G1,G3,G1" becomes
     * {G1, G3}. Seat names are mapped to seat type codes through ZTConfig.getSeatMap(false); a
     * name missing from the map adds null to the set.
     */
    public Monitor buildMonitor() {

        Monitor monitor = new Monitor();

        HashSet<String> trains = new HashSet<>();

        if(orderDetail != null) {
            String[] trainNos = orderDetail.getAlternativeTrainNumber().split(",");
            for (String trainNo : trainNos) {
                trains.add(trainNo);
            }

            monitor.setTrainCodes(trains);
            HashSet<String> seatTypesList = new HashSet<>();
            String[] seatTypeNames = orderDetail.getAlternativeSeatName().split(",");
            Map<String, String> trainSeatMap = ZTConfig.getSeatMap(false);
            for (String name : seatTypeNames) {
                seatTypesList.add(trainSeatMap.get(name));
            }

            monitor.setSeatTypes(seatTypesList);
        }

        // The departure and arrival stations are looked up in the local station database by the
        // order's train info, then combined with its departure date into the query the monitor
        // page opens with.
        com.zt.base.model.Station fromStation = TrainDBUtil.getInstance().getTrainStation(orderDetail.getTrainInfo().getFromStation());
        com.zt.base.model.Station toStation = TrainDBUtil.getInstance().getTrainStation(orderDetail.getTrainInfo().getToStation());
        TrainQuery trainQuery = new TrainQuery(fromStation, toStation, orderDetail.getTrainInfo().getFromDate());

        monitor.setTq(trainQuery);
        return monitor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception from the share SDK's result handling is swallowed, so the fragment
            // forwarding and the pay handling below still run.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        if(orderFragment != null)
        	orderFragment.onActivityResult(requestCode, resultCode, data);
        // Request 4100 always leads to the pay-result dialog, while 4114 does so only on
        // RESULT_OK. Both show the "not yet paid" variant.
        if (requestCode == 4100) {
            refreshOrderAfterPay();
        } else if (requestCode == 4114) {
            if(resultCode == RESULT_OK) {
            	refreshOrderAfterPay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingPayReturn) {
            // The flag is cleared first so the dialog appears once per payment round trip; on that
            // resume the fragment's onResume is not forwarded.
            waitingPayReturn = false;
            onReturnFromPay();
        }else {
        	if(orderFragment != null)
	        	orderFragment.onResume();
        }
    }

    private void refreshOrderAfterPay() {
        showPayResultDialog(false);
    }

    /**
     * With success true, the user's answer is sent to the backend as "success" or "fail" and
     * logged. A positive answer also marks the fragment paid. The fragment then either starts
     * polling with 7000 or is told payment is not completed, and the order list is always asked to
     * update.
     */
    private void showPayResultDialog(final boolean success) {
        String message = "我们支持支付宝、微信、银行卡等多种支付方式，请根据情况选择";
        if (success) {
            message = "订票系统收款会略有延迟，支付成功后可刷新订单查看结果";
        }
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {

            @Override
            public void onSelect(boolean isPositive) {
                if (success) {
                    String status;
                    if (isPositive) {
                        status = "success";
                        addUmentEventWatch("qz_alipay_back", "qz_alipay_back_success");
                    } else {
                        status = "fail";
                        addUmentEventWatch("qz_alipay_back", "qz_alipay_back_fail");
                    }

                    notifyPayResult(status);
                }

                if (isPositive)
                    orderFragment.paySuccess = true;

                if (orderFragment != null) {
                    if (success) {
                        orderFragment.startPayPolling(7000l);
                    } else {
                        orderFragment.onPayNotCompleted();
                    }
                }

                EventBus.getDefault().post(Boolean.valueOf(true), "UPDATE_ORDER_LIST");
            }
        }, "支付提示", message, "支付出现问题", "支付完成", !success);
    }

    /**
     * 向后台发送支付结果通知。
     */
    public void notifyPayResult(String status) {
        // The backend response is ignored, since handleResult is empty. Status values sent from
        // this class are "success", "fail" and "".
        OrderPayApiImpl api = new OrderPayApiImpl();
        api.PayResultNotify(orderNumber, status, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object entity) {
                handleResult((ApiReturnValue<String>) entity);
            }

            public void handleResult(ApiReturnValue<String> resBody) {
            }
        });
    }

    public void goToPay(String orderNumber, String cashingUrl) {
        // The flag is set before payment starts, so the resume after returning from the payment
        // screen runs onReturnFromPay. The loading dialog is dismissed on both success and error.
        waitingPayReturn = true;
        BaseBusinessUtil.showLoadingDialog(this, "正在前往支付...");
        notifyPaySubmit();
        MonitorService.getInstance().startPay(orderNumber, cashingUrl, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dissmissDialog();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    public void onReturnFromPay() {
        // An empty status goes out first; the dialog's answer then sends a second notice with
        // "success" or "fail".
        notifyPayResult("");
        showPayResultDialog(true);
    }

    @Subcriber(tag = "T6_PAY_BACK")
    private void onPayBackEvent(boolean value) {
        // A T6_PAY_BACK event can set or clear the flag, which overrides what goToPay set and
        // decides what the next onResume does.
        waitingPayReturn = value;
    }

    @Subcriber(tag = "ALIPAY_RESULT")
    public void onAlipayResult(final String resultStatus) {
        orderFragment.dismissPayPopup();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
        	orderFragment.paySuccess = true;
            // On success the order is marked paid in the transfer data source before navigating.
            // Transfer mode with merged booking opens the success page for a result with request
            // 29572, plain transfer mode reopens the transfer detail, and otherwise the ordinary
            // success page opens.
            notifyPayResult("success");
            TransferDataSource.updateOrderPaySuccess(orderDetail.getTyOrderNo());
            if (transferDetailMode && TransferUtil.isMergeBook()) {
                TrainNavigator.openPaySuccessForResult(this, orderDetail, 29572);
            } else if (transferDetailMode) {
                BusObjectHelp.switchTranferDetailActivity(this, orderNumber, null);
            } else {
                TrainNavigator.openPaySuccess(this, orderDetail);
            }
            
            EventBus.getDefault().post(Boolean.valueOf(true), "UPDATE_ORDER_LIST");
        } else {
            notifyPayResult("fail");
            // On any other status a "fail" notice is sent and polling is started through
            // ThreadUtils.post rather than called inline.
            ctrip.base.core.thread.ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    orderFragment.startPayPolling(7000l);
                }
            });
        }
    }

    /**
     * 向后台发送支付提交通知
     */
    public void notifyPaySubmit() {
        // The fragment is flagged before the submit notice goes out; as with the result notice,
        // the response is ignored.
        orderFragment.needCheckOrderStatus = true;
        OrderPayApiImpl api = new OrderPayApiImpl();
        api.PaySubmitNotify(orderNumber, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object entity) {
                handleResult((ApiReturnValue<String>) entity);
            }

            public void handleResult(ApiReturnValue<String> resBody) {
            }
        });
    }

    @Override
    protected void onStop() {
        // Registration lasts from onStart to onStop, so the @Subcriber methods receive events only
        // while the activity is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    
    
    @Override
    protected String zxGeneratePageId() {
    	return "10320660195";
    }
    
    @Override
    protected String tyGeneratePageId() {
    	return "10320660215";
    }
    
}
