/*
 * Runs the "more" tab. onCreate binds the rows and their clicks, and hides the version row for
 * channels in AppUtil's list. Each onResume reloads the current user and the stored 12306 account
 * name, tags the password row with whether a user is signed in, and starts the voucher query when
 * one is. requestInBackground fetches status "2" vouchers, and onTaskFinished shows their count
 * beside the voucher row or hides it. onClick sends each row to another screen, to login or to
 * logout; onActivityResult handles request codes 11 and 21.
 */
package com.weltarex.bus.ark;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class MoreActivity extends BaseActivity {

    /**
     * Reread from preferences on every onResume, so it shows changes made in the 12306 login
     * screen after the user comes back; when it is empty, the switch-account row skips its
     * confirmation dialog.
     */
    private String accountName12306;

    /**
     * Set to true when request 21 returns RESULT_OK. Being static, it can be read without a
     * reference to this screen.
     */
    public static boolean needRefresh = false;

    /**
     * Set on the first back press and never reset, so every later back press exits the app,
     * however much later it comes.
     */
    private boolean mIsExitToast = false;

    /**
     * 投诉或建议
     */
    private com.umeng.fb.FeedbackAgent feedbackAgent;

    private TextView accountNameView;

    private RelativeLayout hiddenLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout policyLayout;
    private RelativeLayout switchAccountLayout;//切换12306账号
    private RelativeLayout feedbackLayout;//意见反馈
    private RelativeLayout notifyLayout;//推送消息
    private RelativeLayout changePasswordLayout;//修改密码
    private RelativeLayout logoutLayout;
    private RelativeLayout recommendLayout;

    private LinearLayout versionLayout;

    private TextView versionView;//显示当前版本名
    private ImageView avatarView;
    private TextView voucherCountView;//现金券数量
    private TextView passwordStatusView;
    private UserWeltarexModel currentUser;


    private final String voucherAction = "getmyvoucher";//获取现金券数量
    private int unusedCount = 0;


    @Override
    protected final void requestInBackground(final String action,
            final TaskResult data) {
        super.requestInBackground(action, data);
        // Runs the voucher query whatever the action is, since the loadData call in onResume is
        // the only task this class starts.
        UserApi voucherApi = new UserApi();
        try {
            // Status "2" is the same code MyVoucherActivity uses for its unused tab. currentUser
            // is non-null here because onResume only starts the task when a user exists. A
            // JSONException leaves the result unset, which onTaskFinished treats as no data.
            ApiResult apiResult = voucherApi.getVouchers(currentUser.getUserName(),
                    currentUser.getPassword(), "2");
            data.setResult(apiResult.getData());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onTaskFinished(String action, TaskResult data) {
        super.onTaskFinished(action, data);

        if(data == null || data.getData() == null) {
            voucherCountView.setVisibility(View.GONE);
            return;
        }

        // The badge shows the list size; for example, three vouchers show "(3)", and an empty list
        // hides the badge.
        ArrayList<?> list = (ArrayList<?>) data.getData();
        int voucherCount = list.size();

        if(list == null || voucherCount == 0) {
            voucherCountView.setVisibility(View.GONE);
        } else {
            voucherCountView.setVisibility(View.VISIBLE);
            voucherCountView.setText("(" + voucherCount + ")");
        }
    }

    @Override
    protected final void onTaskFailed(String action, TaskResult data) {
        super.onTaskFailed(action, data);
        // Code -100 hides the badge instead of leaving an old count on screen.
        if(data.getCode() == -100) {
            voucherCountView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 11 with RESULT_OK logs the user out, and code 21 with RESULT_OK raises needRefresh;
        // other codes and results are ignored.
        switch (requestCode) {
            case 11:
                if(resultCode == RESULT_OK) {
                    Navigator.toLogout(this);
                }
                break;

            case 21:
                if(resultCode == RESULT_OK) {
                    needRefresh = true;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint; the app closes on the second.
        if (!mIsExitToast) {
            mIsExitToast = true;
            showMessage(getResources().getString(R.string.app_exit_hint));
        } else {
            Navigator.exitApp(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);

        accountNameView = (TextView)findViewById(R.id.user_name_view);

        serviceLayout = (RelativeLayout) findViewById(R.id.service_layout);
        policyLayout = (RelativeLayout) findViewById(R.id.policy_layout);
        versionLayout = (LinearLayout) findViewById(R.id.version_layout);

        avatarView = (ImageView) findViewById(R.id.avatar_view);

        String UMENG_CHANNEL = StringUtils.getMetaData(this, "UMENG_CHANNEL");
        // The version row shows only when the UMENG_CHANNEL manifest meta-data value is absent
        // from AppUtil's channel list.
        boolean isRelease = !AppUtil.getChannelList().contains(UMENG_CHANNEL);
        if(isRelease) {
            versionLayout.setVisibility(View.VISIBLE);
        } else {
            versionLayout.setVisibility(View.GONE);
        }

        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        hiddenLayout = (RelativeLayout)findViewById(R.id.hidden_layout);
        switchAccountLayout = (RelativeLayout) findViewById(R.id.switch_12306_account_layout);
        notifyLayout = (RelativeLayout) findViewById(R.id.notify_layout);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.change_password_layout);
        logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        recommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);

        passwordStatusView = (TextView)findViewById(R.id.password_status_view);
        versionView = (TextView) findViewById(R.id.version_view);

        voucherCountView = (TextView) findViewById(R.id.voucher_count_view);

        // This row is hidden every time the screen is created and is never made visible again
        // here.
        hiddenLayout.setVisibility(View.GONE);

        serviceLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);//意见反馈
        switchAccountLayout.setOnClickListener(this);//切换12306账号
        notifyLayout.setOnClickListener(this);//推送消息
        logoutLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);//修改密码
        recommendLayout.setOnClickListener(this);//应用推荐

        versionView.setText(String.format("当前版本为：%s", StringUtils.getVersionName(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Read under this preference key exactly as stored; an empty value falls back to the
            // no-account hint below.
            accountName12306 = PrefsHelper.getString("userName_12306_encoded");
            currentUser = app.getCurrentUser();
            // Tag 0 means a user was signed in and 1 means none. The change-password row reads
            // this tag rather than asking app again, so it reflects the state at the last
            // onResume.
            passwordStatusView.setTag(currentUser != null ? 0 : 1);
            if(currentUser != null) {
                loadData(voucherAction, false, true);
            }

            if (StringUtils.isNotEmpty(accountName12306)) {
                accountNameView.setText(accountName12306);
            } else {
                accountNameView.setText(getResources().getString(R.string.no_12306_account_hint));
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent;

        switch (v.getId()) {
            case R.id.switch_12306_account_layout:
                // With no bound account the 12306 login opens at once; otherwise a confirmation
                // dialog comes first, and its cancel button has no listener, so it only closes.
                if(StringUtils.isEmpty(accountName12306)) {
                    Navigator.toLogin12306(this, false, true);
                } else {
                    String message = "是否切换12306账号";
                    AppUtil.showDialog(this, "提示", message, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Navigator.toLogin12306(MoreActivity.this, false, true);
                        }
                    }, "取消", null);
                }
                break;

            case R.id.recommend_layout:
                intent = new Intent(this, AppCommendListActivity.class);
                startActivity(intent);
                break;

            case R.id.notify_layout:
                //推送消息
                intent = new Intent(this, NotifyListActivity.class);
                startActivity(intent);
                break;

            case R.id.service_layout:
                // Release builds send this row to the 12306 login; other builds open the service
                // URL in a web view.
                if(AppUtil.isRelease()) {
                    Navigator.toLogin12306(this, false, false);
                } else {
                    Navigator.toWebView(this, getResources().getString(R.string.service_title),
                            AppUtil.getServiceUrl());
                }
                break;

            case R.id.change_password_layout:

                // The tag is compared with the boxed Integer 0. With no user signed in, the user
                // is sent to login and told that phone-code login needs no password.
                if(passwordStatusView.getTag().equals(0)) {
                    intent = new Intent(this, ModifyPassActivity.class);
                    startActivity(intent);
                } else {
                    Navigator.toLogin(this);
                    showMessage("手机验证码登录，无需密码");
                }
                break;

            case R.id.logout_layout:
                // Checks app directly instead of the tag, so a sign-out since the last onResume
                // still leads to login.
                if(app.getCurrentUser() != null) {
                    Navigator.toLogout(this);
                } else {
                    Navigator.toLogin(this);
                }
                break;

            case R.id.policy_layout:
                Navigator.toWebView(this, getResources().getString(R.string.policy_title),
                        AppUtil.getPolicyUrl());
                break;

            case R.id.feedback_layout:
                try {
                    // A new agent is created on each click, and any exception is only printed.
                    // Control then falls into default, which just breaks.
                    feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
                    feedbackAgent.sync();
                    feedbackAgent.startFeedbackActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            default:
                break;
        }
    }

}
