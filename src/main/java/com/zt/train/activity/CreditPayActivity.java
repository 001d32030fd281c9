/*
 * Lists the user's credit pay methods, lets the user open one through the Alipay or WeChat app,
 * and reports the outcome to the caller. Each resume checks the login and triggers a reload, which
 * posts a message to refreshHandler; the handler queries the server and showPayList rebuilds the
 * rows. Tapping an unopened row in handlePayItem records the pending type in awaitingSignResult
 * and pendingPayType, requests a sign URL and hands it to the external app. When the user comes
 * back, the next reload is delayed a second. Once the returned list contains the pending type, its
 * open state goes into resultIntent and a dialog closes the page with that result.
 */
package com.zt.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvefen.jsc.BaseService;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.CreditPayInfoModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

import ctrip.business.login.CTLoginManager;

import java.util.List;

/**
 * Credit pay manage activity
 */
public class CreditPayActivity extends ZTBaseActivity {
    /**
     * Container whose children are rebuilt from scratch by each showPayList call.
     */
    private LinearLayout payListLayout;
    private LayoutInflater inflater;
    /**
     * Result handed back by finishWithResult; it is created empty in onCreate and gains the "open"
     * and "result_data" extras only when a pending sign is resolved in showPayList, so leaving
     * earlier returns RESULT_OK with no extras.
     */
    private Intent resultIntent;
    /**
     * Texts supplied through scriptData; each stays null when scriptData is null or empty, and
     * optString yields an empty string for a missing key.
     */
    private String pageTitle, creditPayTipTitle, creditPayTipText, creditPayTip2Title, creditPayTip2Text;
    /**
     * Set when a sign request goes out for an unopened type and cleared once a query returns that
     * type or the sign request errors or fails. While set, each reload waits one second before querying.
     */
    private boolean awaitingSignResult = false;
    /**
     * Pay type whose sign request is outstanding; it is compared case-insensitively with each
     * returned row and reset to empty together with awaitingSignResult.
     */
    private String pendingPayType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the script values must be parsed before the title and tips read them, and
        // resultIntent is created here, before onResume can trigger a reload that resolves a
        // pending sign.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_pay);
        parseScriptData();
        initTitleBar();
        initViews();
        initTipViews();
        resultIntent = new Intent();
    }

    private void parseScriptData() {
        if (scriptData != null && scriptData.length() > 0) {
            pageTitle = scriptData.optString("pageTitle");
            creditPayTipTitle = scriptData.optString("creditPayTipTitle");
            creditPayTipText = scriptData.optString("creditPayTipText");
            creditPayTip2Title = scriptData.optString("creditPayTip2Title");
            creditPayTip2Text = scriptData.optString("creditPayTip2Text");
        }
    }

    private void initTitleBar() {
        // Falls back to a fixed title when the script supplies none; the left title button
        // finishes through finishWithResult, so the caller still receives resultIntent.
        initTitle(!TextUtils.isEmpty(pageTitle) ? pageTitle : "信用抢免密支付"
        ).setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                finishWithResult();
                return true;
            }
        });
    }

    private void initViews() {
        payListLayout = (LinearLayout) findViewById(R.id.llayout_credit_pay_list);
        initEmptyView(findViewById(R.id.scrollview));
        inflater = getLayoutInflater();
    }

    private void initTipViews() {
        // Locals shadow the fields: they start with fixed titles and ZTConfig texts, and all four
        // are replaced by the script fields when either script text is present. Example: the
        // script gives only creditPayTipText, so the second section takes the script's empty
        // creditPayTip2Text and is hidden even if ZTConfig has credit_pay_tip_2.
        String creditPayTipTitle = "信用抢说明",
                creditPayTip2Title = "特别提醒",
                creditPayTipText = ZTConfig.getString("credit_pay_tip"),
                creditPayTip2Text = ZTConfig.getString("credit_pay_tip_2");
        if (!TextUtils.isEmpty(this.creditPayTipText) || !TextUtils.isEmpty(this.creditPayTip2Text)) {
            creditPayTipTitle = this.creditPayTipTitle;
            creditPayTip2Title = this.creditPayTip2Title;
            creditPayTipText = this.creditPayTipText;
            creditPayTip2Text = this.creditPayTip2Text;
        }
        // A section is shown only when its text is non-empty, and that text is rendered as HTML;
        // an empty text hides both the title and the body.
        if (!TextUtils.isEmpty(creditPayTipText)) {
            AppViewUtil.setText(this, R.id.credit_pay_tip_title_text, creditPayTipTitle);
            AppViewUtil.setText(this, R.id.credit_pay_tip_text, Html.fromHtml(creditPayTipText));
        } else {
            AppViewUtil.setVisibility(this, R.id.credit_pay_tip_title, View.GONE);
            AppViewUtil.setVisibility(this, R.id.credit_pay_tip_text, View.GONE);
        }
        if (!TextUtils.isEmpty(creditPayTip2Text)) {
            AppViewUtil.setText(this, R.id.credit_pay_tip_2_title, creditPayTip2Title);
            AppViewUtil.setText(this, R.id.credit_pay_tip_2_text, Html.fromHtml(creditPayTip2Text));
        } else {
            AppViewUtil.setVisibility(this, R.id.credit_pay_tip_2_title, View.GONE);
            AppViewUtil.setVisibility(this, R.id.credit_pay_tip_2_text, View.GONE);
        }
    }

    private void loadDataIfLoggedIn() {
        // Without a user model no query is sent and the login screen is opened instead.
        if (CTLoginManager.getInstance().getUserInfoModel() != null) {
            startLoadData();
        } else {
            BaseActivityHelper.switchToLoginTyActivity(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the Alipay or WeChat app after a sign
        // request, which is how a pending sign result gets picked up.
        loadDataIfLoggedIn();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The message content is ignored; the delay is the only difference between the two
        // branches.
        if (awaitingSignResult) {
            refreshHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            refreshHandler.sendEmptyMessageDelayed(0, 0);
        }
    }

    /**
     * Each message, whatever its what value, starts one queryCreditPay request.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseService.getInstance().queryCreditPay(new ZTCallbackBase() {
                @Override
                public void onSuccess(Object returnValue) {
                    handleQueryResult((ApiReturnValue<List<CreditPayInfoModel>>) returnValue);
                }

                public void handleQueryResult(ApiReturnValue<List<CreditPayInfoModel>> returnValue) {
                    super.onSuccess(returnValue);
                    // Refresh is stopped before the status check so a failed response still ends
                    // the loading state; on failure showPayList is not called and the previous
                    // rows stay.
                    stopRefresh(returnValue.getReturnValue());
                    if (returnValue.isOk()) {
                        showPayList(returnValue.getReturnValue());
                    }
                }

                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    // An error shows the error view and leaves the pending sign flags set, so a
                    // later successful reload can still resolve them.
                    showErrorView();
                }
            });
        }
    };

    private void showPayList(List<CreditPayInfoModel> datas) {
        // Cleared first so repeated reloads do not stack duplicate rows; a null list leaves the
        // layout empty.
        payListLayout.removeAllViews();
        if (datas != null) {
            // Whitelist from config, defaulting to "alipay". The test is a substring check, so a
            // value such as "alipay,weixin" admits both types, and with the default only alipay
            // rows appear.
            String creditPayList = ZTConfig.getString("creditpay_list", "alipay");
            for (int index = 0; index < datas.size(); index++) {
                final CreditPayInfoModel payInfo = datas.get(index);
                if (creditPayList.contains(payInfo.getPayType())) {
                    View view = inflater.inflate(R.layout.item_credit_pay, null);
                    View bgTop = view.findViewById(R.id.bgTopView);
                    TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle),
                            txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle),
                            txtIsOpen = (TextView) view.findViewById(R.id.txtIsOpen);
                    ImageView imgPayIcon = (ImageView) view.findViewById(R.id.imgPayIcon);
                    txtTitle.setText(payInfo.getPayTitle());
                    // The subtitle marks the default method, and the open label shows whether the
                    // type is already signed.
                    if (payInfo.isDefault()) {
                        txtSubTitle.setText("默认");
                    } else {
                        txtSubTitle.setText("");
                    }
                    if (payInfo.isOpen()) {
                        txtIsOpen.setText("已开通");
                    } else {
                        txtIsOpen.setText("未开通");
                    }
                    // Icon and header background are chosen case-insensitively for the two known
                    // types; any other type keeps the layout's own backgrounds.
                    if (payInfo.getPayType().equalsIgnoreCase("alipay")) {
                        PubFun.setViewBackground(imgPayIcon,
                                getResources().getDrawable(R.drawable.icon_alipay3));
                        PubFun.setViewBackground(bgTop,
                                getResources().getDrawable(R.drawable.bg_blue_top_oval));
                    } else if (payInfo.getPayType().equalsIgnoreCase("weixin")) {
                        PubFun.setViewBackground(imgPayIcon,
                                getResources().getDrawable(R.drawable.icon_weixin3));
                        PubFun.setViewBackground(bgTop,
                                getResources().getDrawable(R.drawable.bg_green_top_oval));
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handlePayItem(payInfo);
                        }
                    });
                    payListLayout.addView(view);
                    // Resolves the outstanding sign once the reloaded list contains its type. The
                    // flags are cleared first, so later reloads neither wait nor show this dialog
                    // again. Example: with pendingPayType "weixin" and the weixin row open,
                    // result_data is "weixin" and open is true; if the row is still unopened, only
                    // open=false is stored.
                    if (awaitingSignResult &&
                            pendingPayType.equalsIgnoreCase(payInfo.getPayType())) {
                        awaitingSignResult = false;
                        pendingPayType = "";
                        String result;
                        if (payInfo.isOpen()) {
                            result = String.format("%s开通成功", payInfo.getPayTypeName());
                            resultIntent.putExtra("result_data", payInfo.getPayType());
                            resultIntent.putExtra("open", true);
                        } else {
                            result = String.format("%s开通失败", payInfo.getPayTypeName());
                            resultIntent.putExtra("open", false);
                        }
                        // Dismissing the dialog finishes the page with resultIntent, so a resolved
                        // sign attempt ends the activity.
                        BaseBusinessUtil.showWaringDialog(this, result, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishWithResult();
                            }
                        });
                    }
                }
            }
        }
    }

    private void finishWithResult() {
        // Always reports RESULT_OK; the caller reads the outcome from the extras, not from the
        // result code.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        finishWithResult();
        return true;
    }

    private void handlePayItem(final CreditPayInfoModel payInfo) {
        // An opened type goes to the detail page; an unopened type first checks that the target
        // app can take the request, then asks the server for a sign URL.
        if (payInfo.isOpen()) {
            TrainNavigator.openCreditPayDetail(context, payInfo);
        } else {
            String payType = payInfo.getPayType();
            if ("alipay".equalsIgnoreCase(payType)) {
                // Returns before any flag is set, so a missing app leaves no pending sign.
                if (!PubFun.isAlipayExist(context)) {
                    showToastMessage("很抱歉，手机未安装支付宝或版本不支持。");
                    return;
                }
            } else if ("weixin".equalsIgnoreCase(payType)) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Config.APP_ID);
                // minimum WeChat API level that supports payment
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                if (!isPaySupported) {
                    showToastMessage("很抱歉，手机未安装微信或版本不支持。");
                    return;
                }
            }
            // Set before the request goes out so that the reload on returning from the external
            // app waits one second; types other than alipay and weixin skip the app check and
            // still reach this point.
            awaitingSignResult = true;
            pendingPayType = payInfo.getPayType();
            // The return address sent to the server is Config.HOST_SCHEME followed by "creditpay".
            // The value signCreditPay returns is passed to showProgressDialog along with the
            // message.
            showProgressDialog("正在加载中...",
                    BaseService.getInstance().signCreditPay(payInfo.getPayType(), String.format("%screditpay",
                    Config.HOST_SCHEME), new ZTCallbackBase() {
                @Override
                public void onSuccess(Object returnValue) {
                    handleSignResult((ApiReturnValue<String>) returnValue);
                }

                public void handleSignResult(ApiReturnValue<String> result) {
                    super.onSuccess(result);
                    dissmissDialog();
                    // A successful response carries the sign URL: Alipay receives it as a VIEW
                    // intent, and WeChat receives it as an OpenWebview request sent through a
                    // newly created API instance.
                    if (result.isOk()) {
                        // A launch failure clears the pending flags and tells the user.
                        try {
                            if (payInfo.getPayType().equalsIgnoreCase("alipay")) {
                                Uri uri = Uri.parse(result.getReturnValue());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else if (payInfo.getPayType().equalsIgnoreCase("weixin")) {
                                OpenWebview.Req req = new OpenWebview.Req();
                                req.url = result.getReturnValue();
                                WXAPIFactory.createWXAPI(context, Config.APP_ID).sendReq(req);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            awaitingSignResult = false;
                            pendingPayType = "";
                            showToastMessage("很抱歉，无法打开开通页面");
                        }
                    } else {
                        // A rejected sign clears the pending state and shows the server's message,
                        // so the next reload runs without delay.
                        awaitingSignResult = false;
                        pendingPayType = "";
                        showToastMessage(result.getMessage());
                    }
                }

                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    // Errors also clear the pending state, so no reload waits or opens the result
                    // dialog for this attempt.
                    awaitingSignResult = false;
                    pendingPayType = "";
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4097, RESULT_OK starts loading the list and any other result code
        // closes the page; other request codes are ignored here.
        switch (requestCode) {
            case 4097:
                if(resultCode == Activity.RESULT_OK){
                    startLoadData();
                }else{
                    finish();
                }
            default:
                break;
        }
    }
}
