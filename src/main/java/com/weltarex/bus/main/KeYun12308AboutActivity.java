/*
 * Shows an "about us" screen with the app version and customer-service contact details fetched
 * from the server. onCreate binds the title bar, views and click handlers, and then starts the
 * request. The fetched model is kept in customerService, which is shared by the display step and
 * both click handlers. Until a successful response arrives, taps on the phone or WeChat rows do
 * nothing, because each handler checks that field first.
 */
package com.weltarex.bus.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.BaseBusActivity;
import com.weltarex.bus.api.impl.BusApiClient;
import com.weltarex.bus.model.CustomerServiceModel;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.StringUtil;

public class KeYun12308AboutActivity extends BaseBusActivity {
    private TextView versionText;
    private LinearLayout phoneContainer;
    private LinearLayout wechatContainer;
    private TextView servicePhone;
    private TextView serviceTime;
    private TextView wechatNameView;
    private BusApiClient apiClient;
    /**
     * Null until a successful fetch; it is the only link between the request callback and the
     * user's later taps on the contact rows.
     */
    private CustomerServiceModel customerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ky12308);
        // Created before loadCustomerService runs at the end of onCreate, since that call depends
        // on it.
        apiClient = new BusApiClient();
        initTitleBar();
        initViews();
        initListeners();
        // Runs last so every view field is assigned before the request starts and its callback can
        // write to them.
        loadCustomerService();
    }

    private void initTitleBar() {
        initTitle("关于我们").setButtonClickListener(new IButtonClickListener() {
            @Override
            public void right(View v) {
                super.right(v);
            }

            @Override
            public boolean left(View v) {
                // The left button closes the screen and reports true back to the title bar.
                KeYun12308AboutActivity.this.finish();
                return true;
            }
        });
    }

    private void initViews() {
        versionText = (TextView) findViewById(R.id.about_version);
        String yunVersion = AppUtil.getVersionName(this.getApplicationContext());
        // The version name is prefixed with "V", so 2.3.1 displays as V2.3.1.
        versionText.setText("V" + yunVersion);
        phoneContainer = (LinearLayout) findViewById(R.id.service_phone_container);
        wechatContainer = (LinearLayout) findViewById(R.id.service_wechat_container);
        servicePhone = (TextView) findViewById(R.id.service_phone);
        serviceTime = (TextView) findViewById(R.id.service_time);
        wechatNameView = (TextView) findViewById(R.id.wechat_name);
    }

    private void initListeners() {
        phoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callServicePhone();
            }
        });
        wechatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWechatDialog();
            }
        });
    }

    private void loadCustomerService() {
        showLoadingDialog();
        apiClient.getCustomerService(new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object o) {
                handleCustomerServiceResult((ApiReturnValue<CustomerServiceModel>) o);
            }

            public void handleCustomerServiceResult(ApiReturnValue<CustomerServiceModel> result) {
                // Dismissed before the result check, so the loading dialog also closes on a null
                // or failed result.
                dismissLoadingDialog();
                // On failure the layout's default texts stay and customerService stays null, which
                // leaves both contact rows inert.
                if (result == null || !result.isOk()) {
                    return;
                }
                customerService = result.getReturnValue();
                showCustomerService();
            }
        });
    }

    private void showCustomerService() {
        if (customerService != null) {
            // Each field is applied only when it is non-empty, so a blank server value keeps
            // whatever the layout already shows.
            if (StringUtil.strIsNotEmpty(customerService.phone)) {
                servicePhone.setText(customerService.phone);
            }
            if (StringUtil.strIsNotEmpty(customerService.workTime)) {
                serviceTime.setText(customerService.workTime);
            }
            if (StringUtil.strIsNotEmpty(customerService.wechatName)) {
                // The name is wrapped in double quotes, so a name X displays as "X".
                wechatNameView.setText("\"" + customerService.wechatName + "\"");
            }
        }
    }

    private void callServicePhone() {
        // Does nothing until a non-empty phone number has loaded.
        if (customerService != null && StringUtil.strIsNotEmpty(customerService.phone)) {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerService.phone));
            startActivity(intent);
        }
    }

    private void showWechatDialog() {
        // Needs both the name and the ID; the message quotes the ID as the account to search for
        // and then names the account to follow.
        if (customerService != null && StringUtil.strIsNotEmpty(customerService.wechatName)
                && StringUtil.strIsNotEmpty(customerService.wechatId)) {
            StringBuilder message = new StringBuilder();
            message.append("请在微信中搜索公众号").append("'").append(customerService.wechatId).append("'").append("，")
                    .append("关注").append(customerService.wechatName);
            BaseBusinessUtil.showInfosDialog(this, message.toString());
        }
    }

}
