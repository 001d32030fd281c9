/*
 * Shows one international flight order and lets the user refresh it, cancel it, pay for it or call
 * customer service. The presenter set through setPresenter loads the order and reports back
 * through showOrderDetail or onLoadFailed, while the pay presenter handles payment from the pay
 * popup and takes results from the two tagged event-bus handlers. Both presenters must be attached
 * before onActivityCreated, because loading starts there. Most outcomes end in
 * refreshLayout.autoRefresh, which goes through ptrHandler back to loadOrderDetail, so the screen
 * reloads from the presenter instead of patching its own state. The order field is the last loaded
 * order and is read only by the triple-tap title handler.
 */
package global.zt.flight.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.BaseFragment;
import com.zt.base.BusObjectHelp;
import com.zt.base.business.TZError;
import com.zt.base.config.ZTConfig;
import com.zt.base.interfaces.OnBackPress;
import com.zt.base.model.CommonPayType;
import com.zt.base.mvp.contract.PayContract;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.PayPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppFileUtil;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.SYLog;
import com.zt.base.widget.StateLayout;
import com.zt.flight.R;
import com.zt.flight.helper.FlightNavigator;

import global.zt.flight.mvp.contract.OrderDetailContract;
import global.zt.flight.model.GlobalFlightOrderDetail;
import global.zt.flight.uc.GlobalFlightOrderBottomView;
import global.zt.flight.uc.GlobalFlightOrderDetailView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 类描述：国际机票订单详情
 **/

public class GlobalFlightOrderDetailFragment extends BaseFragment implements View.OnClickListener,
        OnBackPress, PayContract.View, OrderDetailContract.View {

    public static final String TAG = "GlobalFlightOrderDetailFragment";
    /**
     * Read from the arguments in onCreate and compared in onBackClick to choose between navigating
     * elsewhere and finishing the activity.
     */
    private int finishToWhere;
    /**
     * Read once when the fragment is constructed; the same value is shown in the call dialog and
     * passed to the dialer, so the two always match.
     */
    final String servicePhone = ZTConfig.getString("service_phone");

    private PayContract.Presenter payPresenter;
    private OrderDetailContract.Presenter presenter;

    private StateLayout stateLayout;
    private PtrZTFrameLayout refreshLayout;

    private GlobalFlightOrderDetailView detailView;
    private GlobalFlightOrderBottomView bottomView;
    private PayPopupView payPopup;
    /**
     * Null until the first successful load, so triple-tapping the title before then does nothing.
     */
    private GlobalFlightOrderDetail order;


    @Override
    public void setPayPresenter(Object o) {
        // The object must be a PayContract.Presenter, otherwise the cast throws
        // ClassCastException.
        attachPayPresenter((PayContract.Presenter) o);
    }

    @Override
    public void setPresenter(Object o) {
        attachPresenter((OrderDetailContract.Presenter) o);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set on the fragment; if they lack the key, getInt returns 0 and back
        // presses simply finish the activity.
        finishToWhere = getArguments().getInt("finishToWhere");
        SYLog.info(TAG, "onCreate : " + toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_global_flight_order_detail, container, false);
        setupTitleBar(view);
        bindViews(view);
        SYLog.info(TAG, "onCreateView : " + toString());
        return view;
    }

    private void setupTitleBar(View view) {
        UITitleBarView titleBar = initTitle(view, "订单详情", "咨询");
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View view) {
                onBackClick();
                return true;
            }

            @Override
            public void right(View view) {
                showServiceCallDialog();
            }
        });
        //隐藏彩蛋：三击标题复制供应商订单号
        titleBar.setOnClickListener(new View.OnClickListener() {
            // Kept in the listener instance, so the timestamps of recent taps persist between
            // clicks.
            long[] clickTimes = new long[3];

            @Override
            public void onClick(View view) {
                // 500ms时间内 连续点击3次
                // 在该View中生成长度为3的数组，每次点击通过System.arraycopy()方法
                // 将数组从1->2，2->3，然后最后一位等于当前时间，前两位皆为0.
                // 如果点击次数小于3次时，则不满足第一项>=当前时间-500ms，所以将不会进入if语句
                // 如为3次以上时，就会执行if语句
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Example: taps at 1000, 1200 and 1400 ms leave the array as [1000, 1200, 1400],
                // and 1000 >= 1400 - 500 = 900 passes. If the first tap was at 800 instead, 800 <
                // 900 fails. A fourth tap at 1450 gives [1200, 1400, 1450] and fires again.
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
                    if (order != null) {
                        BaseBusinessUtil.showWaringDialog(activity, String.format("供应商订单号“%s”已为您复制，您可以在QQ或微信中直接粘贴。", order.getVendorOrderNumber()));
                        AppFileUtil.copyString(activity, order.getVendorOrderNumber());
                    }
                }
            }
        });
    }

    private void bindViews(View view) {
        stateLayout = (StateLayout) view.findViewById(R.id.global_order_detail_state_layout);
        refreshLayout = (PtrZTFrameLayout) view.findViewById(R.id.global_order_detail_fresh_layout);
        detailView = (GlobalFlightOrderDetailView) view.findViewById(R.id.global_order_detail_content);
        bottomView = (GlobalFlightOrderBottomView) view.findViewById(R.id.global_order_detail_bottom_layout);
        payPopup = (PayPopupView) view.findViewById(R.id.global_order_detail_pay_popup);

        // Taps on the error view reach onClick, which retries only when that view's id is
        // R.id.state_error.
        stateLayout.getErrorView().setOnClickListener(this);
        // These listener fields are set by field initializers, so they are already non-null when
        // bindViews runs.
        refreshLayout.setPtrHandler(ptrHandler);
        detailView.setCountdownEndListener(countdownEndListener);
        bottomView.setBottomClickListener(bottomClickListener);
        payPopup.setPayClickListener(payClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view stays until showOrderDetail or onLoadFailed replaces it.
        stateLayout.showLoadingView();
        loadOrderDetail();
        SYLog.info(TAG, "onActivityCreated : " + toString());
    }

    public void attachPresenter(OrderDetailContract.Presenter presenter){
       this.presenter = presenter;
    }

    @Override
    public void showOrderDetail(GlobalFlightOrderDetail orderDetail) {
        // Stored before the child views are updated, so the title handler always copies the order
        // number of the latest loaded order.
        this.order = orderDetail;
        detailView.setGlobalFlightOrderDetail(orderDetail);
        bottomView.setGlobalFlightOrderDetail(orderDetail);
        stateLayout.showContentView();
        // Ends the pull indicator whether the load came from a pull, autoRefresh or the first
        // load.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadFailed(String content) {
        // The error view doubles as a retry button through onClick.
        stateLayout.showErrorView();
        refreshLayout.refreshComplete();
        if (!TextUtils.isEmpty(content)) {
            showWaringMessage(content);
        }
    }

    @Override
    public void onCancelOrderStart() {
        showProgressDialog("正在取消订单，请稍后");
    }

    @Override
    public void onCancelOrderSuccess() {
        showToast("订单取消成功");
        dissmissDialog();
        // Reloads this order, and the post with tag UPDATE_FLIGHT_ORDER_LIST lets order-list
        // subscribers refresh too.
        refreshLayout.autoRefresh();
        //通知订单刷新
        EventBus.getDefault().post(true, "UPDATE_FLIGHT_ORDER_LIST");
    }

    @Override
    public void onCancelOrderFailed(String content) {
        dissmissDialog();
        // Reloads even on failure, so the screen shows whatever state the order is actually in.
        refreshLayout.autoRefresh();
        if (!TextUtils.isEmpty(content)) {
            showWaringMessage(content);
        }
    }

    public void attachPayPresenter(PayContract.Presenter presenter) {
        payPresenter = presenter;
    }

    @Override
    public void showLoadingDialog(String content) {
        // Empty text shows no dialog at all.
        if (!TextUtils.isEmpty(content)) {
            showProgressDialog(content);
        }
    }

    @Override
    public void dismissDialog() {
        dissmissDialog();
    }

    @Override
    public void onPaySuccess() {
        dissmissDialog();
        // Same pattern as a successful cancel: reload here and notify order-list subscribers.
        refreshLayout.autoRefresh();
        //通知订单刷新
        EventBus.getDefault().post(true, "UPDATE_FLIGHT_ORDER_LIST");
    }

    @Override
    public void onPayFailed() {
        dissmissDialog();
        // Reloads without notifying the list, since the order was not paid.
        refreshLayout.autoRefresh();
    }
    @Override
    public void onInsuranceRemoved() {
        dismissDialog();
        showToast("已为您移除保险，请继续支付此订单");
        refreshLayout.autoRefresh();
    }

    @Override
    public void onPayException(TZError error) {
        dissmissDialog();
        // Only -999 and -888 lead to further action; any other code just closes the progress
        // dialog.
        if (error.getCode() == -999) {
            showPaymentFailedDialog();
        } else if (error.getCode() == -888) {
           cancelInsurance();
        }
    }

    private void cancelInsurance() {
        showProgressDialog("正在取消保险...");
        // Once removal is done, onInsuranceRemoved closes the dialog, shows a toast and refreshes.
        presenter.cancelInsurance();
    }

    /**
     * Does nothing here; a reload when the countdown ends comes from countdownEndListener.
     */
    @Override
    public void setCountdownLeftSeconds(long seconds) {
    }

    @Override
    public void onPayOverTime() {
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    void onBackClick() {
        // While the pay popup is open, back only hides it and leaves the screen as it is.
        if(payPopup != null && payPopup.isShow()){
            payPopup.hiden();
            return;
        }
        // Only this exact value navigates to another screen; 0 or any other value finishes the
        // hosting activity.
        if(538380051 == finishToWhere) {
            FlightNavigator.navigateTo(getContext(), 100001001);
        } else {
            getActivity().finish();
        }
    }
    private void loadOrderDetail() {
        presenter.loadOrderDetail();
    }

    private void showPaymentFailedDialog() {
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() == null) return;
        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isConfirm) {
                // Both buttons ignore isConfirm and reload, so the screen shows the real payment
                // state whichever one the user picks.
                refreshLayout.autoRefresh();
            }
        }, "支付提示", "我们支持支付宝、微信、银行卡等多种支付方式，请根据情况选择", "支付出现问题", "支付完成", true);
    }

    private void showCancelConfirmDialog() {
        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isConfirm) {
                if (isConfirm) {
                    // Only the confirm button cancels; returning does nothing.
                    presenter.cancelOrder();
                }
            }
        }, "温馨提示", "是否确认取消该订单", "返回", "取消订单");
    }

    private void showServiceCallDialog() {
        // Builds a prompt of the form "是否拨打" + service name + "热线 : " + phone number.
        StringBuilder sb = new StringBuilder();
        sb.append("是否拨打");
        sb.append(getString(R.string.app_service_name));
        sb.append("热线").append(" : ").append(servicePhone);
        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isConfirm) {
                if (isConfirm) {
                    AppUtil.dialPhone(getActivity(), servicePhone);
                }
            }
        }, "联系客服", sb.toString(), "返回", "拨打电话");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the error view is registered with this listener, so other ids are ignored.
        if (R.id.state_error == viewId) {
            loadOrderDetail();
        }
    }

    private final PtrHandler ptrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Pull-to-refresh and every autoRefresh call land here, making this the single path
            // for reloading the order.
            loadOrderDetail();
        }
    };

    private GlobalFlightOrderDetailView.CountdownEndListener countdownEndListener = new GlobalFlightOrderDetailView.CountdownEndListener() {
        @Override
        public void onCountdownEnd(GlobalFlightOrderDetail orderDetail) {
            // When the on-screen countdown ends, the order is reloaded to pick up its new status.
            refreshLayout.autoRefresh();
        }
    };

    private GlobalFlightOrderBottomView.BottomClickListener bottomClickListener = new GlobalFlightOrderBottomView.BottomClickListener() {
        @Override
        public void onCancelClick(GlobalFlightOrderDetail orderDetail) {
            showCancelConfirmDialog();
        }

        @Override
        public void onPayClick(GlobalFlightOrderDetail orderDetail) {
            // The pay list is refilled on every tap from the order passed in, so it matches the
            // order the bottom view was last given.
            payPopup.setPayList(orderDetail.getPayTypes());
            payPopup.show();
        }

        @Override
        public void onHomeClick(GlobalFlightOrderDetail orderDetail) {
            BusObjectHelp.SwitchFlightHomeActivity(getContext());
        }
    };

    private PayPopupView.onPayClickListener payClickListener = new PayPopupView.onPayClickListener() {
        @Override
        public void onPay(@NonNull CommonPayType payType) {
            // Payment goes to the pay presenter, and its outcome comes back through the View
            // callbacks above or the tagged handlers below.
            payPresenter.onPay(payType);
        }
    };

    /* =============================================   订阅消息   ===================================================================== */

    @Subcriber(tag = "ALIPAY_RESULT")
    public void handleAliPayResult(String call) {
        // Closes any progress dialog before passing the raw result string to the pay presenter.
        dissmissDialog();
        payPresenter.onAliPayResult(call);
    }

    @Subcriber(tag = "WXPAY_RESULT")
    public void handleWxPayResult(String call) {
        dissmissDialog();
        // Works the same way as the handler above, but for results posted under the WXPAY_RESULT
        // tag.
        payPresenter.onWxPayResult(call);
    }
}
