/*
 * Shows the pay options of a monitor's service payment, takes the user's choice and runs either a
 * normal payment or the opening of a credit-pay method. onCreate reads a ServicePayResponse from
 * the intent and renders its options. Row and speed-package taps update selectedPayInfo and
 * selectedSpeedInfo, which submitPay then reads to show the bank popup, open credit pay or send a
 * recharge request. Credit opening sets openCredit and payType before leaving for an external app;
 * onResume then posts a delayed handler message that queries the monitor's status and refreshes
 * the screen. Payment results arrive through EventBus tags, onActivityResult or a confirm dialog,
 * and a success ends in finishPayFlow.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvefen.jsc.BaseService;
import com.zt.base.ZTBaseActivity;
import com.zt.base.adapter.PayListAdapter;
import com.zt.base.business.BusinessUtil;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.CommonPayType;
import com.zt.base.model.CreditPayInfoModel;
import com.zt.base.model.DirectParmsModel;
import com.zt.base.refresh.UIScrollViewNestGridView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SimpleDialogShow;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.StringUtil;
import com.zt.train.R;
import com.zt.train.adapter.ProductSpeedAdapter;
import com.zt.train.helper.MonitorHelper;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.monitor.MonitorCacheManager;
import com.zt.train.widget2.PayVerifyDialog;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorStartResponse;
import com.zt.train6.model.ServicePayInfo;
import com.zt.train6.model.ServicePayResponse;
import com.zt.train6.model.ServiceSpeedInfo;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * The screen's state is held in the fields below and is changed only on the UI thread, by click
 * listeners, network callbacks, EventBus subscribers and the handler.
 */
public class MonitorPayActivity extends ZTBaseActivity {

    private LayoutInflater inflater;
    /**
     * Supplies the pay options, order number and direct parameters; queryMonitorOpenStatus
     * replaces it when the server returns a new one whose pay flag is "Y".
     */
    private ServicePayResponse servicePayResponse;

    private MonitorService monitorService;
    private TextView messageText;
    private TextView payDescribeText;
    private LinearLayout payOptionList;

    /**
     * Null when the selected option has no checked speed package; refreshSpeedSelection recomputes
     * it, and a speed-package tap then overrides it.
     */
    private ServiceSpeedInfo selectedSpeedInfo;
    /**
     * Keeps its old value when a refresh finds no checked option, because only a match assigns it.
     */
    private ServicePayInfo selectedPayInfo;

    private UIBottomPopupView payPopup;
    private PayListAdapter payListAdapter;
    private RelativeLayout creditPayLayout;
    private TextView creditTitleText;
    private TextView creditSubTitleText;
    private ImageView creditDescImage;
    /**
     * Built on first use by showCreditPayDialog and reused; refreshPayView sets it to null so the
     * next show rebuilds it from the current list.
     */
    private SimpleDialogShow creditDialog;
    private LinearLayout creditDialogView;
    private static final String TAG = "MonitorPayActivity";
    /**
     * While this is null, delayQueryOpenStatus does nothing, so no status query runs after a
     * credit opening.
     */
    private Monitor monitor;

    /**
     * 是否是跳转到支付宝 微信支付页面，用于返回之后的判断展示
     */
    private boolean isOpenWebPayPage = false;

    /**
     * 是否正在开通信用支付
     */
    private boolean openCredit = false;
    /**
     * Pay type of the credit opening in progress; every path that clears openCredit also sets this
     * to an empty string.
     */
    private String payType;

    /**
     * Created on the first tap on the credit banner while not logged in, then reused for later
     * taps.
     */
    private PayVerifyDialog verifyDialog;

    /**
     * 从改签详情进入
     */
    boolean fromTransferDetail = false;
    /**
     * 信用开通：是否强制走支付宝支付
     */
    private boolean isForceAliCreditPay = false;
    /**
     * Message 0 comes from a successful verification: it dismisses the dialog, marks the direct
     * parameters as logged in so the next banner tap skips verification, and loads the credit
     * list. Message 1 is sent delayed by delayQueryOpenStatus and starts the status query.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                verifyDialog.dismiss();
                servicePayResponse.getDirectParameters().setIsLogin(true);
                loadCreditPayInfos();
            } else if (msg.what == 1) {
                queryMonitorOpenStatus();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_pay);

        // initViews has to run before readIntentData, because readIntentData calls refreshPayView,
        // which writes to the views that initViews looks up.
        setupTitle();
        initViews();
        readIntentData();
        initMonitorService();
        initPayPopup();
    }

    private void setupTitle() {
        initTitle("选择支付方式");
    }

    private void initViews() {
        this.inflater = LayoutInflater.from(this);
        // Both the submit button and the credit banner report their clicks to this activity's
        // onClick, which tells them apart by view id.
        Button nextButton = (Button) findViewById(R.id.btnSubmit);

        messageText = (TextView) findViewById(R.id.txtMessage);
        payDescribeText = (TextView) findViewById(R.id.txtPayDescribe);
        payOptionList = (LinearLayout) findViewById(R.id.layList);
        payPopup = (UIBottomPopupView) findViewById(R.id.payPop);

        creditPayLayout = (RelativeLayout) findViewById(R.id.rlayCreditPay);
        creditTitleText = (TextView) findViewById(R.id.txtCreditTitle);
        creditSubTitleText = (TextView) findViewById(R.id.txtCreditSubTitle);
        creditDescImage = (ImageView)findViewById(R.id.imgCreditDesc);

        nextButton.setOnClickListener(this);
        creditPayLayout.setOnClickListener(this);
    }

    private void readIntentData()
    {
        // The "servicePay" extra is required: the next line calls a method on it without a null
        // check.
        servicePayResponse = (ServicePayResponse)getIntent().getSerializableExtra("servicePay");
        monitor=servicePayResponse.getMonitor();

        // The monitor is saved through MonitorHelper only when the response carries one.
        if(monitor!=null){
            SYLog.info(TAG,monitor.getMonitorId());
            MonitorHelper.saveMonitor(monitor);
        }

        // Decides the extra value that finishPayFlow and the fallback navigation pass to
        // TrainNavigator.
        fromTransferDetail = getIntent().getBooleanExtra("opten_activity_tranfer_detail", false);

        refreshPayView();
    }

    /**
     * Redraws the option list, takes the first checked option as the selection and shows its
     * description and tips, then picks the speed package and sets up the credit banner from the
     * direct parameters.
     */
    private void refreshPayView()
    {
        if(servicePayResponse != null)
        {
            if(servicePayResponse.getPayOptions() != null)
            {
                renderPayOptions(servicePayResponse.getPayOptions());
                // Only the first checked option is taken; if none is checked, the earlier
                // selection (null at start) stays in place.
                for(ServicePayInfo info : servicePayResponse.getPayOptions())
                {
                    if(info.isChecked())
                    {
                        selectedPayInfo = info;
                        payDescribeText.setText(selectedPayInfo.getPayProductDescribe());
                        showTips(selectedPayInfo.getTips());
                        break;
                    }
                }
                // Runs after the option loop so that it reads the packages of the option just
                // chosen.
                refreshSpeedSelection();
            }

            // Dropping the cached dialog makes the next showCreditPayDialog build rows from the
            // fresh response.
            creditDialog = null;
            final DirectParmsModel directParams = servicePayResponse.getDirectParameters();
            if(directParams != null) {
                // When there are no direct parameters, the flag keeps whatever value it had
                // before.
                isForceAliCreditPay = directParams.isForceAliCreditPay();
            }
            if(directParams != null && StringUtil.strIsNotEmpty(directParams.getTopMessageTitle())){
                creditPayLayout.setVisibility(View.VISIBLE);
                // The title is split on a literal "|", which is escaped because split takes a
                // regex. For example "A|B" gives the title A and the subtitle B, while "A" alone
                // sets the title and leaves the subtitle text as it was.
                String[] values = directParams.getTopMessageTitle().split("\\|");
                creditTitleText.setText(values[0]);
                if(values.length > 1){
                    creditSubTitleText.setText(values[1]);
                }
                // The info image is hidden when there is no URL, but its click listener is
                // attached either way.
                creditDescImage.setVisibility(StringUtil.strIsEmpty(directParams.getTopMessageUrl()) ? View.GONE : View.VISIBLE);
                creditDescImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrainNavigator.navigateToUrl(context, "", directParams.getTopMessageUrl());
                    }
                });
            } else {
                creditPayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty tip hides the message line; any other tip is rendered as HTML.
     */
    private void showTips(String tips)
    {
        if(TextUtils.isEmpty(tips))
        {
            messageText.setVisibility(View.GONE);
        }
        else
        {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(Html.fromHtml(tips));
        }
    }

    private void initMonitorService()
    {
        this.monitorService =  MonitorService.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume()","");
        // The flag is cleared before the dialog is shown so that the confirm dialog appears only
        // once per return. The credit check waits 1000 ms before querying.
        if(isOpenWebPayPage){//返回后显示支付是否完成
            isOpenWebPayPage = false;
            showPayConfirmDialog();
        } else if(openCredit){  // 查询信用开通状态
            delayQueryOpenStatus(1000);
        }
    }

    /**
     * Fired when a web payment page is opened; onResume reads this flag when the user comes back.
     */
    @Subcriber(tag = "open_web_alipay")
    private void onWebAlipayOpened(Object obj){
        isOpenWebPayPage = true;
    }

    /**
     * Both answers post a data-changed event. Only the confirming answer (isOk true) finishes the
     * pay flow; the other one leaves the user on this screen.
     */
    private void showPayConfirmDialog(){
        dissmissDialog();
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isOk) {
                notifyMonitorDataChanged();
                if(isOk){
                    finishPayFlow();
                }
            }
        }, "支付提示", "支持支付宝、银行卡等多种支付方式，请根据情况选择", "支付出现问题", "支付完成", false);
    }

    /**
     * Resets the speed selection, then takes the first checked package of the selected option and
     * shows its product description in place of the option's description.
     */
    private void refreshSpeedSelection()
    {
        selectedSpeedInfo = null;
        if(selectedPayInfo != null)
        {
            if(selectedPayInfo.getSaleProductInfos() != null)
            {
                // If no speed package is checked, selectedSpeedInfo stays null.
                for(ServiceSpeedInfo info : selectedPayInfo.getSaleProductInfos())
                {
                    if(info.isChecked())
                    {
                        selectedSpeedInfo = info ;
                        payDescribeText.setText(selectedSpeedInfo.getPayProductDescribe());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes all rows and rebuilds them from the model, so check marks always reflect the
     * isChecked flags. selectPayOption calls this again after every selection.
     */
    private void renderPayOptions(final List<ServicePayInfo> payOptions)
    {
        if(payOptions != null)
        {
            payOptionList.removeAllViews();
            for(int i=0,count=payOptions.size();i<count;i++)
            {
                final ServicePayInfo payInfo = payOptions.get(i);
                // Each row is inflated with no parent and is added to payOptionList at the end of
                // the loop.
                View payItemView = inflater.inflate(R.layout.list_item_monitor_pay, null);
                IcoView icoView = (IcoView)payItemView.findViewById(R.id.chk_item);
                TextView titleText = (TextView)payItemView.findViewById(R.id.txtTitle);
                TextView tagText = (TextView)payItemView.findViewById(R.id.txtTag);
                TextView describeText = (TextView)payItemView.findViewById(R.id.txtDesc);
                UIScrollViewNestGridView listView = (UIScrollViewNestGridView)payItemView.findViewById(R.id.gridPayItems);
                View lineView = payItemView.findViewById(R.id.line);

                // A non-empty title is rendered as HTML; an empty or null title is set as it is.
                if(!TextUtils.isEmpty(payInfo.getPayTitle())){
                    titleText.setText(Html.fromHtml(payInfo.getPayTitle()));
                }else
                {
                    titleText.setText(payInfo.getPayTitle());
                }
                if(StringUtil.strIsEmpty(payInfo.getTitleTag())){
                    tagText.setVisibility(View.GONE);
                }
                else{
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(payInfo.getTitleTag());
                }
                describeText.setText(payInfo.getPayDescribe());
                if(payInfo.isChecked()){
                    icoView.setSelect(true);
                } else{
                    icoView.setSelect(false);
                }
                if(payInfo.getSaleProductInfos() == null || payInfo.getSaleProductInfos().size() <= 0){
                    listView.setVisibility(View.GONE);
                }else{
                    listView.setVisibility(View.VISIBLE);
                    // Each row gets its own adapter, which is told whether the row's option is the
                    // selected one.
                    final ProductSpeedAdapter speedAdapter = new ProductSpeedAdapter(this);
                    listView.setAdapter(speedAdapter);
                    speedAdapter.setData(payInfo.getSaleProductInfos(), payInfo.isChecked());
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This runs first because selectPayOption calls refreshSpeedSelection,
                            // which may pick a previously checked package; the next line then
                            // replaces that with the tapped package.
                            selectPayOption(payOptions, payInfo);
                            selectedSpeedInfo = speedAdapter.getItem(position);
                            payDescribeText.setText(selectedSpeedInfo.getPayProductDescribe());
                            // Marks only the tapped package as checked, matched with equals, so
                            // the model holds at most one checked package per option.
                            for(ServiceSpeedInfo info : payInfo.getSaleProductInfos())
                            {
                                if(info.equals(selectedSpeedInfo))
                                    info.setIsChecked(true);
                                else
                                    info.setIsChecked(false);
                            }
                            speedAdapter.setData(payInfo.getSaleProductInfos(), payInfo.isChecked());
                        }
                    });
                }

                // The separator is hidden on the last row only.
                if(i == count - 1){
                    lineView.setVisibility(View.GONE);
                }else{
                    lineView.setVisibility(View.VISIBLE);
                }
                payItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPayOption(payOptions, payInfo);
                        // Besides selecting the option, a row tap records an event through
                        // addUmentEventWatch, tagged with the option's title.
                        addUmentEventWatch("JKOW_yufujiasubao",payInfo.getPayTitle());

                    }
                });
                payOptionList.addView(payItemView);
            }
         }
    }

    /**
     * Sets the selection and shows its description and tips, takes its checked speed package,
     * marks only this option as checked, and then re-renders every row.
     */
    private void selectPayOption(List<ServicePayInfo> payOptions, ServicePayInfo payInfo)
    {
        this.selectedPayInfo = payInfo;
        payDescribeText.setText(selectedPayInfo.getPayProductDescribe());
        showTips(selectedPayInfo.getTips());
        refreshSpeedSelection();

        for(ServicePayInfo info : payOptions)
        {
            if(info.equals(this.selectedPayInfo))
                info.setIsChecked(true);
            else
                info.setIsChecked(false);
        }
        renderPayOptions(payOptions);
    }
    /**
     * With no option selected, it shows a toast. An option that needs payment must have a speed
     * package before the bank popup opens. An option that needs no payment either starts a forced
     * credit opening of type "alipay" or sends a recharge request.
     */
    private void submitPay(){
        if (this.selectedPayInfo != null) {
            if (this.selectedPayInfo.isNeedPay()) {
                if (this.selectedSpeedInfo != null) {
                    this.payPopup.show();
                } else {
                    showToastMessage("请选择加速包个数");
                }
            } else {
                if(isForceAliCreditPay){
                    addUmentEventWatch("qpmmf");
                    openCreditPay("alipay");
                }else{
                    CommonPayType commonPayType=new CommonPayType();
                    // Uses a new CommonPayType and an empty partner code; requestRechargePay
                    // finishes the flow on success only when the pay type's code is empty.
                    requestRechargePay(commonPayType, servicePayResponse.getOrderNo(), this.selectedPayInfo.getPayTypeCode(),"");
                }
            }
        } else {
            showToastMessage("请选择支付方式");
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The credit banner opens the credit-pay dialog directly once the user is logged in;
        // otherwise it asks for verification first.
        if (id == R.id.btnSubmit) {
            submitPay();
        } else if (id == R.id.rlayCreditPay) {
            // 抢前是否需要登录验证
            if(servicePayResponse.getDirectParameters().isLogin()){
                // 弹出信用支付选择界面
                showCreditPayDialog(servicePayResponse.getDirectParameters().getCreditPayInfos());
            } else {
                if(verifyDialog == null) {
                    verifyDialog = new PayVerifyDialog.PayVerifyDialogBuilder(this).build();
                    verifyDialog.setTitle("开通信用抢前需完成安全验证");
                    verifyDialog.setVerifyListener(new PayVerifyDialog.PayVerifyListener() {
                        @Override
                        public void onVerifyResult(boolean resultSuc) {
                            if (resultSuc) {
                                // A successful verification is passed to the handler as message 0
                                // rather than handled here.
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
                verifyDialog.show();
            }
        }
    }

    /***
     * 加载信用支付信息列表
     */
    private void loadCreditPayInfos(){
        // The returned list is stored in the direct parameters even when it is empty, and in that
        // case only the server message is shown. A non-empty list goes straight to the selection
        // dialog.
        showProgressDialog("正在加载中...", BaseService.getInstance().queryCreditPay(new ZTCallbackBase<ApiReturnValue<List<CreditPayInfoModel>>>() {
            @Override
            public void onSuccess(ApiReturnValue<List<CreditPayInfoModel>> creditPayInfoModels) {
                super.onSuccess(creditPayInfoModels);
                dissmissDialog();
                // 当前下单所支持的信用支付类型列表
                servicePayResponse.getDirectParameters().setCreditPayInfos(creditPayInfoModels.getReturnValue());
                if(creditPayInfoModels.getReturnValue() == null || creditPayInfoModels.getReturnValue().isEmpty()){
                    showToastMessage(creditPayInfoModels.getMessage());
                    return;
                }
                // 展示选择信用支付方式对话框
                showCreditPayDialog(creditPayInfoModels.getReturnValue());
            }
        }));
    }

    /**
     * A null or empty list starts loadCreditPayInfos, which calls back here once it has a
     * non-empty list. The dialog is built only while creditDialog is null, and every call shows it
     * again.
     */
    private void showCreditPayDialog(List<CreditPayInfoModel> payInfoModels){
        if(payInfoModels==null || payInfoModels.isEmpty()){
            loadCreditPayInfos();
            return;
        }
        if(creditDialog == null){
            this.creditDialog = new SimpleDialogShow();
            this.creditDialogView = (LinearLayout) inflater.inflate(R.layout.dialog_creditpay, null);
            LinearLayout creditPayList = (LinearLayout) creditDialogView.findViewById(R.id.layCreditPayListView);

            // The "creditpay_list" config defaults to "alipay", and a row is skipped when its pay
            // type is not a substring of that value. For example, a config of "alipay,weixin"
            // shows both types, while the default shows only "alipay" rows.
            String creditpayListConfig = ZTConfig.getString("creditpay_list", "alipay");

            for(int i=0,count=payInfoModels.size();i<count;i++){
                final CreditPayInfoModel payInfo = payInfoModels.get(i);
                if(!creditpayListConfig.contains(payInfo.getPayType()))
                    continue;

                View payItemView = inflater.inflate(R.layout.item_dialog_creditpay, null);
                ImageView bankImage = (ImageView)payItemView.findViewById(R.id.imgBank);
                TextView payTypeText = (TextView)payItemView.findViewById(R.id.txtPayType);
                TextView payDescText = (TextView)payItemView.findViewById(R.id.txtPayDesc);
                IcoView icoView = (IcoView)payItemView.findViewById(R.id.icDefault);
                View lineView = payItemView.findViewById(R.id.line);

                payTypeText.setText(payInfo.getPayTitle());
                payDescText.setText(payInfo.getPayDescribe());
                // The icon is chosen by pay type, ignoring case; any other type gets no
                // background.
                if(payInfo.getPayType().equalsIgnoreCase("weixin"))
                    PubFun.setViewBackground(bankImage, getResources().getDrawable(R.drawable.bank_weixin2));
                else if(payInfo.getPayType().equalsIgnoreCase("alipay"))
                    PubFun.setViewBackground(bankImage, getResources().getDrawable(R.drawable.bank_alipay_client3));

                // The check icon appears only on the row marked as default.
                if(payInfo.isDefault()){
                    icoView.setSelect(true);
                    icoView.setVisibility(View.VISIBLE);
                } else{
                    icoView.setVisibility(View.GONE);
                }
                payItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCreditPayItemClick(payInfo);
                    }
                });
                // The separator is keyed on the index in the full list, so it is hidden only when
                // item 0 itself is shown.
                if(i == 0){
                    lineView.setVisibility(View.GONE);
                }else{
                    lineView.setVisibility(View.VISIBLE);
                }
                creditPayList.addView(payItemView);
            }
        }
        creditDialog.showDialog(context, creditDialogView);
    }

    /**
     * Dismisses the dialog first. An opened method that is not yet the default is made the
     * default, and an opened default does nothing. A method that is not opened starts the opening
     * flow.
     */
    private void onCreditPayItemClick(CreditPayInfoModel creditPayInfoModel){
        creditDialog.dimissDialog();
        if(creditPayInfoModel.isOpen()){ // 已开通，则设置为默认支付选项
            if(!creditPayInfoModel.isDefault()){
                showProgressDialog("正在设置为默认支付方式...",BaseService.getInstance().updateCreditPay(creditPayInfoModel.getPayType(), new ZTCallbackBase<ApiReturnValue<String>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<String> stringApiReturnValue) {
                        super.onSuccess(stringApiReturnValue);
                        dissmissDialog();
                        if(stringApiReturnValue.isOk()){
                            showToastMessage(stringApiReturnValue.getMessage());
                        }
                    }
                }));
            }
        } else {
            // 跳转到信用支付开通流程
            openCreditPay(creditPayInfoModel.getPayType());
        }
    }

    /**
     * Checks the target app before calling the server: for "alipay" it must be installed, and for
     * "weixin" the SDK's supported API level must reach the fixed threshold. Other types skip both
     * checks. The state is set before the request so that onResume, after the user comes back from
     * the external app, queries the opening status.
     */
    private void openCreditPay(final String openPayType){
        if("alipay".equalsIgnoreCase(openPayType)){
            if(!PubFun.isAlipayExist(context)){
                showToastMessage("很抱歉，手机未安装支付宝或版本不支持。");
                return;
            }
        }else if("weixin".equalsIgnoreCase(openPayType)){
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Config.APP_ID);
            boolean openSuccess = wxApi.getWXAppSupportAPI()>= 570425345;
            if(!openSuccess){
                showToastMessage("很抱歉，手机未安装微信或版本不支持。");
                return ;
            }
        }
        openCredit = true;
        payType = openPayType;
        // The callback URL is Config.HOST_SCHEME followed by "monitorpay".
        String callbackUrl = String.format("%smonitorpay",Config.HOST_SCHEME);
        showProgressDialog("正在加载中...", BaseService.getInstance().signCreditPay(openPayType, callbackUrl, new ZTCallbackBase<ApiReturnValue<String>>() {
            @Override
            public void onSuccess(ApiReturnValue<String> stringApiReturnValue) {
                super.onSuccess(stringApiReturnValue);
                dissmissDialog();
                // On success the return value is treated as a URL: "alipay" opens it with an
                // ACTION_VIEW intent, and "weixin" opens it through an OpenWebview request. Any
                // exception there clears the opening state and shows a toast.
                if(stringApiReturnValue.isOk()){
                    try {
                        if(openPayType.equalsIgnoreCase("alipay")){
                            Uri uri = Uri.parse(stringApiReturnValue.getReturnValue());
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent);
                        }else if(openPayType.equalsIgnoreCase("weixin")){
                            OpenWebview.Req req = new OpenWebview.Req();
                            req.url = stringApiReturnValue.getReturnValue();
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Config.APP_ID);
                            wxApi.sendReq(req);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        openCredit = false;
                        payType = "";
                        showToastMessage("很抱歉，无法打开开通页面");
                    }
                }
                else if(stringApiReturnValue.getCode() == 2){
                    submitPay();
                }
                else{
                    showToastMessage(stringApiReturnValue.getMessage());
                }
            }
            @Override
            public void onError(TZError error) {
                // Clearing the state here keeps onResume from querying the status of an opening
                // that failed.
                super.onError(error);
                openCredit = false;
                payType = "";
            }
        }));
    }
    /************************************************************
     * 提交订单支付
     **************************************************************/
    private void requestRechargePay(final CommonPayType payType, String orderNo, int tradeSource,String payPartnerCode)
    {
        // Passes the selected option's code as the trade source and a fixed 1 as a further
        // argument. On success it finishes the flow only when the pay type has an empty code;
        // otherwise it just dismisses the progress dialog.
        showProgressDialog("同步中，请稍后...",BaseService.getInstance().getRechargePayInfo(payType, orderNo,tradeSource,payPartnerCode,1, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                if (TextUtils.isEmpty(payType.getCode())) {
                    notifyMonitorDataChanged();
                    finishPayFlow();
                }
                dissmissDialog();
            }
        }));
    }

    /**
     * Builds the bank popup from the JSON that BusinessUtil.getMonitorBank returns, parsed into
     * CommonPayType items. The cast assumes JsonTools returns an ArrayList.
     */
    private void initPayPopup() {
        View payView = LayoutInflater.from(this).inflate(R.layout.layout_t6_pay_pop, null);
        ListView listView = (ListView) payView.findViewById(R.id.payList);

        ArrayList<CommonPayType> list = (ArrayList<CommonPayType>) JsonTools.getBeanList(BusinessUtil.getMonitorBank(),
                CommonPayType.class);
        payListAdapter = new PayListAdapter(MonitorPayActivity.this, list);
        listView.setAdapter(payListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonPayType commonPayType = payListAdapter.getItem(position);
                payPopup.hiden(false);
                // The popup is shown only by submitPay after it has checked that a speed package
                // is selected, so both selections exist when an item is clicked here.
                requestRechargePay(commonPayType, servicePayResponse.getOrderNo(), selectedPayInfo.getPayTypeCode(),selectedSpeedInfo.getProductCode());
            }
        });
        payPopup.setContentView(payView);
    }

    /**
     * "9000" shows success, "8000" shows that the result is being confirmed, "6001" shows a cancel
     * and anything else shows a failure. Every status posts a data-changed event, but only "9000"
     * finishes the flow.
     */
    @Subcriber(tag = "ALIPAY_RESULT")
    public void onAlipayResult(String status)
    {
        if(TextUtils.equals(status, "9000"))
            showToastMessage("支付成功");
        else if(TextUtils.equals(status, "8000"))
            showToastMessage("支付结果确认中");
        else if(TextUtils.equals(status, "6001"))
            showToastMessage("用户取消");
        else
            showToastMessage("支付失败");

        notifyMonitorDataChanged();
        if("9000".equals(status))
        {
            finishPayFlow();
        }
    }

    @Subcriber(tag = "WXPAY_RESULT")
    public void onWxPayResult(String payResult)
    {
        // Cleared so that onResume does not also show the confirm dialog after this result.
        isOpenWebPayPage = false;
        String resultMessage; //支付结果提示

        // payResult must be a decimal integer string, because Integer.parseInt throws on anything
        // else.
        int result = Integer.parseInt(payResult);
        switch (result){
            // 0 is success and -2 is a cancel; -1 and any other value are failures.
            case -1:
                resultMessage = "支付失败";
                break;
            case -2:
                resultMessage = "用户取消";
                break;
            case 0:
                resultMessage = "支付成功";
                break;
            default:
                resultMessage = "支付失败";
                break;
        }

        showToastMessage(resultMessage);

        notifyMonitorDataChanged();
        if("0".equals(payResult))
        {
            finishPayFlow();
        }
    }

    /**
     * 通知监控数据已变化
     */
    private void notifyMonitorDataChanged() {
        // Uses the same "monitor_data_changed" tag as finishPayFlow and queryMonitorOpenStatus,
        // but each sends a different integer.
        EventBus.getDefault().post(Integer.valueOf(800), "monitor_data_changed");
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Back first closes an open bank popup and consumes the key; only when no popup is open
        // does the base handling run.
        if (payPopup != null && payPopup.isShow()) {
            payPopup.hiden();
            return true;
        } else {
            return super.onKeyBack(keyCode, event);
        }
    }

    private void finishPayFlow(){
        // Navigates with a 2000 ms argument and FLAG_ACTIVITY_CLEAR_TOP, passing 29572 when the
        // screen was opened from transfer details and 0 otherwise. It then clears the stored
        // monitor and pay info and posts 2000 on the data-changed tag.
        TrainNavigator.navigate(this, 2000L, Intent.FLAG_ACTIVITY_CLEAR_TOP,fromTransferDetail? 29572:0);
        MonitorHelper.clearMonitorInfo();
        MonitorHelper.clearPayInfo();
        EventBus.getDefault().post(Integer.valueOf(2000), "monitor_data_changed");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that AppUtil recognises are handled; each of them posts a
        // data-changed event, and RESULT_OK also finishes the flow.
        if(AppUtil.containRuleResultCode(requestCode)){
            notifyMonitorDataChanged();
            if(resultCode == RESULT_OK){
                finishPayFlow();
            }
        }
    }

    // 延迟查询监控开通状态
    private void delayQueryOpenStatus(long delayTime){
        // The progress dialog is shown at once, and the query itself starts when handler message 1
        // arrives after the delay.
        if(monitor != null){
            showProgressDialog("正在查询开通状态...");
            handler.sendEmptyMessageDelayed(1, delayTime);
        }
    }

    /**
     * Asks the server to start the stored monitor. On success it swaps the cached monitor for the
     * returned one and posts 3 on the data-changed tag. A usable pay response is adopted and
     * refreshed; any other response navigates away with no delay and no flags.
     */
    private void queryMonitorOpenStatus(){
        showProgressDialog("正在查询开通状态...");
        MonitorService.getInstance().getMonitorStart(monitor, new ZTCallbackBase<MonitorStartResponse>() {
            @Override
            public void onSuccess(MonitorStartResponse response) {

                // This local monitor shadows the field: the field is used to remove the old cache
                // entry and is not itself updated.
                Monitor monitor = response.getMonitor();
                if(monitor!=null) {
                    MonitorCacheManager.getInstance().removeMonitor(MonitorPayActivity.this.monitor);
                    MonitorCacheManager.getInstance().saveMonitor(monitor);
                }

                EventBus.getDefault().post(Integer.valueOf(3), "monitor_data_changed");
                dissmissDialog();
                // The response is adopted only when its pay flag is "Y" and it has pay options.
                if (response != null && response.getServicePay() != null
                        && "Y".equals(response.getServicePay().getPayFlag())
                        && response.getServicePay().getPayOptions() != null) {
                    servicePayResponse = response.getServicePay();
                    refreshPayView();
                    if (servicePayResponse != null && servicePayResponse.getDirectParameters() != null &&
                            servicePayResponse.getDirectParameters().getCreditPayInfos() != null) {
                        for (final CreditPayInfoModel payInfo : servicePayResponse.getDirectParameters().getCreditPayInfos()) {
                            // openCredit is cleared on the first matching pay type, so at most one
                            // result dialog is shown per query.
                            if (openCredit && payType.equalsIgnoreCase(payInfo.getPayType())) {
                                openCredit = false;
                                payType = "";
                                String title = payInfo.isOpen() ? String.format("%s开通成功", payInfo.getPayTypeName())
                                        : String.format("%s开通失败", payInfo.getPayTypeName());

                                BaseBusinessUtil.showWaringDialog(MonitorPayActivity.this, title, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming a successful opening runs submitPay right
                                        // away; confirming a failed one only closes the dialog.
                                        if (payInfo.isOpen()) {
                                            // 直接调用提交订单
                                            submitPay();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    TrainNavigator.navigate(MonitorPayActivity.this, 0L, 0, fromTransferDetail ? 29572 : 0);
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
                openCredit = false;
                payType = "";
            }
        });
    }
    /**
     * Asks whether the given credit type is now opened and clears the opening state on any
     * response. When the call succeeds and returns true it runs submitPay; otherwise it dismisses
     * the progress dialog.
     */
    private void checkCreditPayStatus(String payType){
        showProgressDialog("正在查询开通状态...");
        BaseService.getInstance().queryCreditPayStatus(payType, new ZTCallbackBase<ApiReturnValue<Boolean>>() {
            @Override
            public void onSuccess(ApiReturnValue<Boolean> apiReturnValue) {
                super.onSuccess(apiReturnValue);
                openCredit = false;
                MonitorPayActivity.this.payType = "";
                if(apiReturnValue.isOk() && apiReturnValue.getReturnValue()){
                    submitPay();
                }else{
                    dissmissDialog();
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
                openCredit = false;
                MonitorPayActivity.this.payType = "";
            }
        });
    }

}
