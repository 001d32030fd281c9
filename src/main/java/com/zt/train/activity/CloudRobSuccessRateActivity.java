package com.zt.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.CommonPayType;
import com.zt.base.model.CreditPayModel;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServiceItemModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.Station;
import com.zt.base.model.TrainAppendProduct;
import com.zt.base.model.ZTOrderPayInfo;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.ToastView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.api.CancelOrderApi;
import com.zt.train.model.SubmitAppendProductModel;
import com.zt.train.model.SubmitPassengerModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.RecommendTrain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Cloud rob success-rate activity.
 */
public class CloudRobSuccessRateActivity extends RobSuccessRateActivity {

    /**
     * Holds the inherited packageModel, copied on each refreshViews call; its product list is the
     * set that every selection change walks over.
     */
    private ServicePackageModel servicePackage;
    /**
     * The one product entry treated as chosen. It is null until refreshViews finds a non-empty
     * product list, and it feeds both getImproveLimit and the packageId sent on submit.
     */
    private ServiceItemModel selectedPackageItem;
    /**
     * Taken from the intent and then changed in place on each submit: the append product and the
     * merged alternative trains and seats are written back into it before it is sent.
     */
    private SubmitWeltarexOrderModel submitOrderModel;
    private Train train;
    /**
     * Captured from the model once, in handleIntent, before any submit overwrites the model's own
     * alternative fields. A second submit therefore merges recommendations into this original
     * value again, rather than into the previous merge, so entries are not doubled.
     */
    private String alternativeTrainNumber;
    private String alternativeSeatName;
    /**
     * Built lazily by getTrainQuery and reused on later calls.
     */
    private TrainQuery trainQuery;

    private final String defaultVipDescription = "抢票失败或任务取消立即全额退款到原支付帐户";
    /**
     * Read from config when the activity is constructed, with defaultVipDescription passed as the
     * fallback value; initListAdapters shows it.
     */
    private final String vipDescription;

    public CloudRobSuccessRateActivity() {
        vipDescription = ZTConfig.getString("cloud_rob_success_rate_vip_des",
                defaultVipDescription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page event once per creation, after the base setup has run.
        addUmentEventWatch("yqp_orderedit_secpage");
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The submitWeltarexOrderModel extra must be present. Every later step reads this model
        // without a null check.
        submitOrderModel = (SubmitWeltarexOrderModel) intent.getSerializableExtra("submitWeltarexOrderModel");
        // Passed unchanged to MonitorService.submitOrder together with the order model; it is not
        // checked for null here.
        train = (Train) intent.getSerializableExtra("trainModel");
        // Copies the alternatives before loadRecommendTrains can replace them on the model.
        alternativeTrainNumber = submitOrderModel.getAlternativeTrainNumber();
        alternativeSeatName = submitOrderModel.getAlternativeSeatName();
    }

    @Override
    protected void loadPassengers() {
        // Instead of listing passengers here, this inflates the cloud-rob section into the stub's
        // place; passenger data reaches the base class through getPassengers.
        ViewStub viewStub = findViewById(R.id.rob_rate_stub_cloud_rob);
        viewStub.inflate();
    }

    @Override
    protected void initListAdapters() {
        super.initListAdapters();
        // Routes clicks on the VIP row to this activity's onClick, which opens package selection.
        AppViewUtil.setClickListener(this, R.id.rate_rob_vip_layout, this);
        AppViewUtil.setText(this, R.id.rate_rob_chanel_msg, vipDescription);
    }

    private void addProductViews() {
        // With nothing selected, the name and price views keep whatever text they already had.
        if (null != selectedPackageItem) {
            AppViewUtil.setText(this, R.id.rate_rob_vip_name, selectedPackageItem.getPackageTitle());
            AppViewUtil.setText(this, R.id.rate_rob_vip_price, selectedPackageItem.getPackageRightTitle());
        }
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Every refresh re-selects the first product as the default and shows the cloud-rob
        // layout; with a null or empty list, the layout is hidden and selectedPackageItem keeps
        // its previous value.
        servicePackage = packageModel;
        if (null != servicePackage && null != servicePackage.getTrainPackageProductList()
                && servicePackage.getTrainPackageProductList().size() > 0) {
            selectedPackageItem = servicePackage.getTrainPackageProductList().get(0);
            selectedPackageItem.setSelected(true);
            addProductViews();
            View layout = findViewById(R.id.rate_cloud_rob_layout);
            if (null != layout) layout.setVisibility(View.VISIBLE);
        } else {
            View layout = findViewById(R.id.rate_cloud_rob_layout);
            if (null != layout) layout.setVisibility(View.GONE);
        }
    }

    private void selectPackageItem(ServiceItemModel item) {
        // Marks only the entry equal to the given item as selected and clears every other flag. If
        // no entry matches, all flags end up cleared while selectedPackageItem still points at its
        // old entry.
        if (null != servicePackage && null != servicePackage.getTrainPackageProductList()) {
            for (ServiceItemModel entry : servicePackage.getTrainPackageProductList()) {
                boolean isTarget = entry.equals(item);
                entry.setSelected(isTarget);
                if (isTarget) selectedPackageItem = entry;
            }
        }
    }

    @Override
    protected int getImproveLimit() {
        // Uses the package price as the improve limit, with intValue dropping any fraction: a
        // price of 9.9 gives 9. With no selection the limit is 0.
        return null != selectedPackageItem ? selectedPackageItem.getPackagePrice().intValue() : 0;
    }

    // ── Submit flow ──────────────────────────────────────────────────────

    @Override
    protected void onSubmit() {
        // The order model must be completed first: loadRecommendTrains writes products and
        // alternatives into it, then showErrorState sends it.
        loadRecommendTrains();
        showErrorState();
    }

    private void loadRecommendTrains() {
        SubmitAppendProductModel productModel = new SubmitAppendProductModel();
        // With no package chosen, an empty id is sent rather than leaving it unset.
        if (null == selectedPackageItem) {
            productModel.setPackageId("");
        } else {
            productModel.setPackageId(String.valueOf(selectedPackageItem.getPackageID()));
        }
        // The event fires whenever the list is non-null, even when it is empty, in which case an
        // empty id list is sent.
        if (null != selectedProducts) {
            List<String> productIds = new ArrayList<>();
            for (TrainAppendProduct product : selectedProducts) {
                productIds.add(String.valueOf(product.getAppendID()));
            }
            productModel.setProductId(productIds);
            addUmentEventWatch("QPOW_qiangpiaoxian_turnon");
        }
        submitOrderModel.setAppendProduct(productModel);

        // Merges recommended trains after the original alternatives. Original "G1" with
        // recommendations "G3,G5" gives "G1,G3,G5"; no recommendations gives "G1"; no original
        // gives "G3,G5"; if both are empty, the original value, possibly null, is written back.
        String alternativeTrainStr = showContentState();
        if (!TextUtils.isEmpty(alternativeTrainStr) && !TextUtils.isEmpty(alternativeTrainNumber)) {
            submitOrderModel.setAlternativeTrainNumber(alternativeTrainNumber + "," + alternativeTrainStr);
        } else if (!TextUtils.isEmpty(alternativeTrainStr)) {
            submitOrderModel.setAlternativeTrainNumber(alternativeTrainStr);
        } else {
            submitOrderModel.setAlternativeTrainNumber(alternativeTrainNumber);
        }

        // The same merge rule applied to seat names, using the joined seatSnapshot.
        String alternativeSeatStr = showLoadingState();
        if (!TextUtils.isEmpty(alternativeSeatStr) && !TextUtils.isEmpty(alternativeSeatName)) {
            submitOrderModel.setAlternativeSeatName(alternativeSeatName + "," + alternativeSeatStr);
        } else if (!TextUtils.isEmpty(alternativeSeatStr)) {
            submitOrderModel.setAlternativeSeatName(alternativeSeatStr);
        } else {
            submitOrderModel.setAlternativeSeatName(alternativeSeatName);
        }
    }

    private String showLoadingState() {
        // Joins the inherited seat list with commas; a null list yields an empty string.
        return joinWithComma(seatSnapshot).toString();
    }

    private String showContentState() {
        // Iterates trainSnapshot directly, so only the seat path gets joinWithComma's tolerance of
        // a null list.
        List<String> trainNumbers = new ArrayList<>();
        for (RecommendTrain trainInfo : trainSnapshot) {
            trainNumbers.add(trainInfo.getTrainNum());
        }
        return joinWithComma(trainNumbers).toString();
    }

    private CharSequence joinWithComma(List<String> items) {
        // Prefixes each item with a comma and then deletes the first character: ["A","B"] builds
        // ",A,B" and returns "A,B". A null item is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        if (null != items) {
            for (String item : items) {
                sb.append(",").append(item);
            }
            if (sb.length() > 0) {
                sb.delete(0, 1);
            }
        }
        return sb;
    }

    private void showErrorState() {
        // The loading dialog is dismissed in both onSuccess and onError.
        BaseBusinessUtil.showLoadingDialog(this, "正在提交订单...");
        MonitorService.getInstance().submitOrder(submitOrderModel, train, new ZTCallbackBase<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                CloudRobSuccessRateActivity.this.dissmissDialog();
                // optInt yields 0 when "code" is missing, so a missing code falls through to the
                // warning dialog. Only positive codes count as success; -96, -99, -91 and -92 each
                // get their own handling.
                int code = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                // This is null when the response has no returnValue object; handleOrderSuccess and
                // the -99, -91 and -92 branches all read from it.
                final JSONObject res = jsonObject.optJSONObject("returnValue");
                if (code > 0) {
                    handleOrderSuccess(res);
                } else if (code == -96) {
                    // login required
                    CloudRobSuccessRateActivity.this.showToastMessage(message);
                    BaseActivityHelper.switchToLoginTyActivity(CloudRobSuccessRateActivity.this.context,
                            submitOrderModel.getUserMobile());
                } else if (code == -99) {
                    // The two-button dialog shows the server message. Depending on isFirst, it
                    // either opens the detail page for the order under riskOrderNumber or cancels
                    // that order.
                    BaseBusinessUtil.selectDialog(CloudRobSuccessRateActivity.this,
                            new OnSelectDialogListener() {
                                @Override
                                public void onSelect(boolean isFirst) {
                                    String riskOrderNumber = res.optString("riskOrderNumber");
                                    if (isFirst) {
                                        TrainNavigator.openOrderDetail(CloudRobSuccessRateActivity.this.context,
                                                riskOrderNumber, 100001011);
                                    } else {
                                        cancelOrder(riskOrderNumber);
                                    }
                                }
                            }, "温馨提示", message, "取消订单", "查看订单");
                } else if (code == -91) {
                    // The verification page opens only for a non-empty optionUrl; otherwise
                    // nothing further is shown, since the dialog is already dismissed.
                    String optionUrl = res.optString("optionUrl");
                    if (!TextUtils.isEmpty(optionUrl)) {
                        TrainNavigator.openWebPage(CloudRobSuccessRateActivity.this,
                                "手机核验", optionUrl);
                    }
                } else if (code == -92) {
                    String optionUrl = res.optString("optionUrl");
                    if (!TextUtils.isEmpty(optionUrl)) {
                        TrainNavigator.openWebPage(CloudRobSuccessRateActivity.this,
                                "身份核验未通过", optionUrl);
                    }
                } else {
                    BaseBusinessUtil.showWaringDialog(CloudRobSuccessRateActivity.this, message);
                }
            }

            @Override
            public void onError(TZError tzError) {
                // Failures close the dialog and tell the user the order was not placed.
                CloudRobSuccessRateActivity.this.dissmissDialog();
                CloudRobSuccessRateActivity.this.showToastMessage("提交订单失败，请稍后重试");
            }
        });
    }

    private void handleOrderSuccess(JSONObject order) {
        // For orders started from a transfer detail, the new order number is bound to the last
        // transfer at the model's index before any navigation.
        String orderNumber = order.optString("orderNumber");
        if ("transferDetail".equals(submitOrderModel.getSource())) {
            TransferDataSource.bindTrainOrderInLastTransfer(orderNumber, submitOrderModel.getIndex());
        }

        CreditPayModel creditPayInfo = null;
        // Credit-pay details are parsed only when payment is needed and a creditPay object is
        // present.
        if (order.optBoolean("isNeedPay") && order.optJSONObject("creditPay") != null) {
            creditPayInfo = JsonTools.getBean(order.optJSONObject("creditPay").toString(),
                    CreditPayModel.class);
        }
        JSONObject orderPaymentInfo = order.optJSONObject("orderPaymentInfo");
        List<CommonPayType> payTypes = null;
        if (order.optJSONArray("payTypes") != null) {
            payTypes = JsonTools.getBeanList(order.optJSONArray("payTypes").toString(),
                    CommonPayType.class);
        }
        ZTOrderPayInfo orderInfo = null;
        if (null != orderPaymentInfo) {
            orderInfo = JsonTools.getBean(orderPaymentInfo.toString(), ZTOrderPayInfo.class);
        }
        // Goes to the common pay page only when both payment info and at least one pay type exist;
        // otherwise it opens the booked order detail directly.
        if (null != orderInfo && !PubFun.isEmpty(payTypes)) {
            orderInfo.setOrderType("pay_type_train_cloud_rob");
            orderInfo.setPayOrderNumber(orderNumber);
            if (null != creditPayInfo) {
                orderInfo.setCreditPayInfo(creditPayInfo);
            }
            BaseActivityHelper.switchZTCommonPayActivity(this, orderNumber, orderInfo, payTypes,
                    submitOrderModel.getSource());
        } else {
            TrainNavigator.openBookedOrderDetail(context, true, orderNumber,
                    100001011, "transferDetail".equals(submitOrderModel.getSource()));
        }

        // Runs after either navigation: it logs the event, posts a monitor change on the event
        // bus, records the last book type, and closes this activity.
        addUmentEventWatch("DGOW_daigoutijiao_success");
        EventBus.getDefault().post(2, "monitor_data_changed");
        ZTSharePrefs.getInstance().putString("last_book_type", "DG");
        finish();
    }

    private void cancelOrder(final String orderNumber) {
        // The dialog is closed in the callback. Unbinding and the order-list refresh happen only
        // when the call succeeds, while the server message is toasted in both cases.
        BaseBusinessUtil.showLoadingDialog(CloudRobSuccessRateActivity.this, "正在取消订单");
        CancelOrderApi api = new CancelOrderApi();
        api.cancelOrder(orderNumber, new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
            @Override
            public void post(ApiReturnValue<String> apiReturnValue) {
                dissmissDialog();
                if (apiReturnValue.isOk()) {
                    TransferDataSource.unBindOrder(orderNumber);
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                }
                ToastView.showToast(apiReturnValue.getMessage(), CloudRobSuccessRateActivity.this);
            }
        });
    }

    @Override
    protected List<PassengerModel> getPassengers() {
        // Converts submit passengers into PassengerModel, mapping identity type and number to
        // passport type and code; a null source list yields an empty list.
        List<PassengerModel> passengers = new ArrayList<>();
        ArrayList<SubmitPassengerModel> submitPassengers = submitOrderModel.getPassengerList();
        if (null != submitPassengers) {
            for (SubmitPassengerModel submitPassenger : submitPassengers) {
                PassengerModel p = new PassengerModel();
                p.setPassengerName(submitPassenger.getPassengerName());
                p.setPassengerType(submitPassenger.getPassengerType());
                p.setPassportType(submitPassenger.getIdentityType());
                p.setPassportCode(submitPassenger.getIdentityNo());
                passengers.add(p);
            }
        }
        return passengers;
    }

    @Override
    protected TrainQuery getTrainQuery() {
        // Built only once. Train numbers use the alternative value captured at intent time, while
        // seat names read the model's current alternative seats, which a prior submit may already
        // have merged.
        if (null == trainQuery) {
            trainQuery = new TrainQuery();
            Station fromStation = new Station();
            fromStation.setName(submitOrderModel.getFromName());
            Station toStation = new Station();
            toStation.setName(submitOrderModel.getToName());
            String date = submitOrderModel.getFromDate();
            HashSet<String> trainNumbers = new HashSet<>(3);
            trainNumbers.add(submitOrderModel.getTrainNumber());
            // HashSet drops duplicates: main "G1" with alternatives "G1,G3" gives {G1,G3}.
            trainNumbers.addAll(splitCommaList(alternativeTrainNumber));
            HashSet<String> seatNames = new HashSet<>(3);
            seatNames.addAll(splitCommaList(submitOrderModel.getSeatName()));
            seatNames.addAll(splitCommaList(submitOrderModel.getAlternativeSeatName()));
            // A list, so the main date stays first and duplicate dates are kept.
            List<String> multDate = new ArrayList<>();
            multDate.add(date);
            multDate.addAll(splitCommaList(submitOrderModel.getAlternativeDate()));

            trainQuery.setFrom(fromStation);
            trainQuery.setTo(toStation);
            trainQuery.setDate(date);
            trainQuery.setTrainNums(trainNumbers);
            trainQuery.setSeatNames(seatNames);
            trainQuery.setMultDate(multDate);
        }
        // Set on every call, including when the cached query is returned.
        trainQuery.setOrderType("JL");
        return trainQuery;
    }

    @Override
    protected Order getOrder() {
        // This activity supplies no order and no ticket list; both getters return null.
        return null;
    }

    @Override
    protected List<Ticket> getTickets() {
        return null;
    }

    private Collection<String> splitCommaList(String value) {
        // Null or empty input yields an empty list. String.split keeps interior empties and drops
        // trailing ones: "A,,B," gives ["A","","B"].
        List<String> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            Collections.addAll(tempList, value.split(","));
        }
        return tempList;
    }

    @Override
    protected void refresh(boolean isFullRefresh) {
        super.refresh(isFullRefresh);
        // When the base class allows submitting, a free package selection is replaced and the
        // improvement rate reloaded; otherwise only the withdraw event is logged.
        if (super.canSubmit()) {
            resetFreePackageSelection();
            loadImprovementRate();
            addUmentEventWatch("QPOW_yijiantisheng");
        } else {
            addUmentEventWatch("QPOW_yijianchexiao");
        }
    }

    private void resetFreePackageSelection() {
        // Acts only when the current package is priced 0: selection moves to the first product and
        // all other flags are cleared. If the first product is the free one, it simply stays
        // selected.
        if (null != selectedPackageItem && selectedPackageItem.getPackagePrice().doubleValue() == 0
                && null != servicePackage && null != servicePackage.getTrainPackageProductList()
                && servicePackage.getTrainPackageProductList().size() > 0) {
            selectedPackageItem = servicePackage.getTrainPackageProductList().get(0);
            selectedPackageItem.setSelected(true);
            selectPackageItem(selectedPackageItem);
            addProductViews();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The VIP row opens package selection with the current package. The base onClick still
        // runs afterwards for every view, including these two.
        if (viewId == R.id.rate_rob_vip_layout) {
            TrainNavigator.openPackageSelection(this, servicePackage, null, false);
        } else if (R.id.rob_rate_improvement_button == viewId) {
            addUmentEventWatch("QPOW_yijiantisheng");
        }
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and not forwarded to super.
        if (resultCode == Activity.RESULT_OK) {
            // result of the package selection page
            if (requestCode == 4101) {
                // A null extra leaves the selection, views and rate unchanged; a chosen item
                // updates all three in that order.
                ServiceItemModel serviceItem = (ServiceItemModel) data.getSerializableExtra("Select_insurance");
                if (null != serviceItem) {
                    selectPackageItem(serviceItem);
                    addProductViews();
                    loadImprovementRate();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected String zxGeneratePageId() {
        // Both page-id getters return fixed ids for this screen.
        return "10320660200";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660222";
    }
}
