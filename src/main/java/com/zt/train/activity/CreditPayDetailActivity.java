/*
 * Shows one credit pay method passed in the intent and lets the user unsign it or make it the
 * default. onCreate reads the CreditPayInfoModel from the "creditPayInfo" extra before building
 * the views and title, since both read it. Turning the switch off opens a confirmation dialog that
 * either restores the switch or calls unSignCreditPay, and the request outcome sets the switch's
 * final state. The save button calls updateCreditPay; on success it marks the model as default and
 * disables itself.
 */
package com.zt.train.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.jsc.BaseService;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.CreditPayInfoModel;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwitchButton;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

/**
 * 免密支付详情页
 */
public class CreditPayDetailActivity extends ZTBaseActivity {
    private ImageView logoIcon;
    private TextView nameText;
    private SwitchButton signSwitch;
    private Button saveButton;
    private ImageView descIcon;
    /**
     * Model from the intent extra; every view and request on this screen reads it, and the save
     * handler updates its isDefault flag in place.
     */
    private CreditPayInfoModel payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_pay_detail);
        // Must run first, because initViews and initTitle dereference payInfo.
        readIntentData();
        initViews();
        initTitle(payInfo.getPayTitle());
        bindListeners();
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.txtName);
        signSwitch = (SwitchButton) findViewById(R.id.sbtnCreditPay);
        saveButton = (Button) findViewById(R.id.btnSave);
        descIcon = (ImageView) findViewById(R.id.imgCreditDesc);
        logoIcon = (ImageView) findViewById(R.id.imgLogo);
        String name = "";
        // Name and logo are chosen case-insensitively for the two known types; any other type gets
        // an empty name and the layout's own logo.
        if ("alipay".equalsIgnoreCase(payInfo.getPayType())) {
            name = "支付宝支付";
            PubFun.setViewBackground(logoIcon,
                    getResources().getDrawable(R.drawable.icon_alipay3));
        } else if ("weixin".equalsIgnoreCase(payInfo.getPayType())) {
            name = "微信支付";
            PubFun.setViewBackground(logoIcon,
                    getResources().getDrawable(R.drawable.icon_weixin3));
        }
        nameText.setText(name);
        // The switch starts from the model's open state.
        signSwitch.setChecked(payInfo.isOpen());
        refreshDefaultButton();
    }

    private void refreshDefaultButton() {
        // A default method cannot be saved again, so the button is disabled and its label says the
        // method is already saved; otherwise it is enabled.
        if (payInfo.isDefault()) {
            saveButton.setEnabled(false);
            saveButton.setText("已保存为当前可用免密方式");
        } else {
            saveButton.setEnabled(true);
            saveButton.setText("保存为当前可用免密方式");
        }
    }

    private void readIntentData() {
        payInfo = (CreditPayInfoModel) getIntent().getSerializableExtra("creditPayInfo");
    }

    private void bindListeners() {
        // Both views route to this activity's onClick, which tells them apart by id.
        descIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        signSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching off is handled; switching on does nothing here.
                if (!isChecked) {
                    BaseBusinessUtil.selectDialog(CreditPayDetailActivity.this, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean isSure) {
                            // When onSelect reports true, the switch is set back on and no request
                            // is sent. Otherwise unSignCreditPay runs for this pay type, with a
                            // progress message that names it.
                            if (isSure) {
                                signSwitch.setChecked(true, false);
                            } else {
                                showProgressDialog(String.format("正在关闭%s...", payInfo.getPayTypeName()),
                                        BaseService.getInstance().unSignCreditPay(payInfo.getPayType(),
                                        new ZTCallbackBase() {
                                            @Override
                                            public void onSuccess(Object returnValue) {
                                                handleUnsignResult((ApiReturnValue<String>) returnValue);
                                            }

                                            public void handleUnsignResult(ApiReturnValue<String> result) {
                                                super.onSuccess(result);
                                                dissmissDialog();
                                                // On success the switch stays off, and dismissing
                                                // the dialog closes the page; a rejected response or
                                                // an error sets the switch back on, so it shows the
                                                // method as still open.
                                                if (result.isOk()) {
                                                    signSwitch.setChecked(false, false);
                                                    BaseBusinessUtil.showWaringDialog(CreditPayDetailActivity.this, "温馨提示",
                                                            String.format("%s解约成功", payInfo.getPayTypeName()),
                                                            "我知道了", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    finish();
                                                                }
                                                            }, false);

                                                } else {
                                                    signSwitch.setChecked(true, false);
                                                }
                                            }

                                            @Override
                                            public void onError(TZError error) {
                                                super.onError(error);
                                                signSwitch.setChecked(true, false);
                                            }
                                        }));
                            }
                        }
                    }, "温馨提示", String.format("您是否确认关闭%s？", payInfo.getPayTypeName()),
                            "是", "否", false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The description icon opens the model's description URL in a web page titled with the pay
        // title.
        if (v.getId() == R.id.imgCreditDesc) {
            TrainNavigator.openWebPage(context, payInfo.getPayTitle(), payInfo.getPayDescribeUrl());
        } else if (v.getId() == R.id.btnSave) {
            showProgressDialog("正在设置为默认支付方式...",
                    BaseService.getInstance().updateCreditPay(payInfo.getPayType(),
                    new ZTCallbackBase() {
                        @Override
                        public void onSuccess(Object returnValue) {
                            handleUpdateResult((ApiReturnValue<String>) returnValue);
                        }

                        public void handleUpdateResult(ApiReturnValue<String> result) {
                            super.onSuccess(result);
                            dissmissDialog();
                            // Only a successful update shows the server message and marks the
                            // model as default; a failed one leaves the model and the button
                            // unchanged.
                            if (result.isOk()) {
                                BaseBusinessUtil.showWaringDialog(
                                        CreditPayDetailActivity.this, result.getMessage());
                                payInfo.setIsDefault(true);
                                refreshDefaultButton();
                            }
                        }
                    }));
        }
    }
}
