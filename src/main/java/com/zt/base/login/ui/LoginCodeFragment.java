/*
 * Runs a phone-number login screen. The user types a mobile number, requests a verification code,
 * agrees to the service protocol and logs in through ZTLoginManager. onCreateView inflates the
 * layout and runs initView then initData, which find the views, wire the listeners and prefill the
 * number from the launching Intent or saved preferences. Code login reports back through a
 * callback. The QQ/WeChat chain and the debug password login report back as CtripEventBus events
 * handled by the onEvent methods, so the fragment registers on the bus in initView and unregisters
 * in onDestroyView.
 */
package com.zt.base.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.BaseFragment;
import com.zt.base.R;
import com.zt.base.activity.CtripLoginCodeActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.config.ZTConfigManager;
import com.zt.base.debug.util.ZTDebugUtils;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.login.callback.ZTLoginCallback;
import com.zt.base.login.protocol.LoginProtocolCallback;
import com.zt.base.login.protocol.LoginProtocolManager;
import com.zt.base.login.protocol.LoginScene;
import com.zt.base.protocol.UserProtocolManager;
import com.zt.base.result.ActivityResultManager;
import com.zt.base.result.ResultListener;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.CountDownTimerUtil;
import com.zt.base.utils.HandlerManager;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.UserUtil;
import com.zt.base.utils.ZTClickHelper;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.CheckableImageView;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.login.enums.LoginWidgetTypeEnum;
import ctrip.android.login.enums.SceneType;
import ctrip.android.login.event.LoginEvents;
import ctrip.android.login.manager.LoginUtil;
import ctrip.android.login.manager.ThirdBindManager;
import ctrip.android.login.network.sender.LoginSender;
import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.android.view.thirdlogin.util.ThirdLoginUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginCodeFragment extends BaseFragment {

    /**
     * Preferences key that initData reads a saved login name from; the value is used only if it
     * passes RegularUtil.isMobileNo.
     */
    private final String CTRIP_LOGIN_NAME = "ctrip_login_name";
    /**
     * Milliseconds between a code request from the send button and the voice-login entry
     * appearing, read from ZTConfig with a default of 30 * 1000 = 30000. Being static, it is read
     * once when the class loads.
     */
    private static final long VOICE_LOGIN_DELAY = ZTConfig.getLong("voice_login_delay", 30 * 1000) ;
    private View mRootView;

    /**
     * Flipped only by the debug title-bar right button; when true, doLoginRequest takes the
     * password path instead of the code path.
     */
    private boolean isPasswordMode;
    private LinearLayout mAuthCodeModeLl;//验证码登录模式
    private LinearLayout mPasswordModeLl;//密码登录模式
    /**
     * These two fields and the two mode layouts are assigned only in setPasswordModeView, which
     * runs only in debug mode.
     */
    private EditText mPasswordModePasswordEt;
    private EditText mPasswordModePhoneEt;

    private EditText mNumberEt;
    private EditText mCodeEt;
    private Button mSendCodeBtn;
    private TextView mLoginBtn;
    private ImageButton mNumClearIb;
    private TextView mDescTv;
    private UITitleBarView mTitleBar;
    private CountDownTimerUtil countDownTimerUtil;
    private View mAgreeProtocolLayout;
    private CheckableImageView mCheckAgreeProtocol;
    /**
     * Tells ThirdPartyLoginEvent which trace code to log; performQQClick sets it true and
     * performWxClick sets it false before starting the flow.
     */
    private  boolean isQQClicked;



    /**
     * Kept as one field so the instance posted in sendVerifyCodeRequest is the same one removed in
     * onDestroyView.
     */
    private final Runnable showVoiceLoginRunnable = () -> toggleVoiceLoginViewVisibility(true);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData uses mSendCodeBtn, mLoginBtn,
        // mNumberEt and mDescTv, which initView looks up.
        mRootView = inflater.inflate(R.layout.fragment_login_code, container, false);
        initView();
        initData();
        return mRootView;
    }

    private boolean isNeedShowProtocolCheckBox() {
        return true;
    }

    private void initCheckLoginProtocol() {
        TextView protocolPrefixTxt = mRootView.findViewById(R.id.tv_protocol_prefix);
        protocolPrefixTxt.setText("我已阅读并同意");

        // Tapping anywhere on the agreement row flips the checkbox; isAgreeProtocol reads this
        // state before every login attempt.
        mAgreeProtocolLayout.setOnClickListener(v -> mCheckAgreeProtocol.setChecked(!mCheckAgreeProtocol.isChecked()));
    }


    private void initListener() {
        mNumClearIb.setOnClickListener(v -> mNumberEt.setText(""));
        // The code field is cleared so a code from an earlier request is not submitted with the
        // new one. The request goes out only if the network check and the number check both pass,
        // but the tracking event is recorded on every tap.
        mSendCodeBtn.setOnClickListener(view -> {
            mCodeEt.setText("");
            if (hasNetworkMsg()) {
                if (checkUserMobile()) {
                    sendVerifyCodeRequest(true);
                }
            }
            addUmentEventWatch("TYPSI_input_send");
        });
        // Together with focusChangeListener, this watcher shows the clear button only while the
        // number field has focus and holds text.
        mNumberEt.addTextChangedListener(clearWatcher);
        mNumberEt.setOnFocusChangeListener(focusChangeListener);
        // Without agreement, the dialog's onAgree ticks the box and then calls doLoginRequest, so
        // accepting once carries on with the same login.
        mLoginBtn.setOnClickListener(view -> {
            if (isAgreeProtocol()) {
                doLoginRequest();
            } else {
                showLoginProtocolDialog(this::doLoginRequest);
            }
        });

        mRootView.findViewById(R.id.login_code_protocol).setOnClickListener(view -> {
            URIUtil.openURI(getContext(), UserProtocolManager.getUserProtocolUrl());
        });
    }

    /**
     * Password mode skips the number and code checks entirely. In code mode, "checkin" is recorded
     * only when both checks pass, while "TYPSI_input_sing_in" is recorded on every attempt.
     * Because checkIsNull trims, a code of only spaces is rejected.
     */
    private void doLoginRequest() {
        if (isPasswordMode ) {
            doPasswordLogin();
            return;
        }
        if (checkUserMobile() && checkIsNull(mCodeEt, R.string.code_null)) {
            sendFastLogin(AppViewUtil.getText(mNumberEt).toString(), AppViewUtil.getText(mCodeEt).toString());
            addUmentEventWatch("checkin");
        }
            addUmentEventWatch("TYPSI_input_sing_in");
    }

    /**
     * On refusal only a toast appears; the listener is not called and the checkbox stays unticked,
     * so the action must be retried.
     */
    private void showLoginProtocolDialog(OnAgreeProtocolListener listener) {
        LoginProtocolManager.showLoginProtocolDialog(getContext(), LoginScene.VERIFICATION_CODE_LOGIN,new LoginProtocolCallback(){
            @Override
            public void onAgree() {
                mCheckAgreeProtocol.setChecked(true);
                listener.onAgree();
            }

            @Override
            public void onRefuse() {
                ToastView.showToast("请先勾选同意下方服务协议和隐私条款");
            }
        });
    }

    private boolean isAgreeProtocol() {
        return mCheckAgreeProtocol.isChecked();
    }

    /**
     * Lets one protocol dialog resume different actions: code or password login, QQ start or
     * WeChat start.
     */
    private interface OnAgreeProtocolListener {
        void onAgree();
    }


    private void initView() {
        CtripEventBus.register(this);
        mTitleBar = initTitle(mRootView, "");
        TextView titleTv = mRootView.findViewById(R.id.txt_title);
        mNumberEt = mRootView.findViewById(R.id.etPhoneNumber);
        mCodeEt = mRootView.findViewById(R.id.etCode);
        mSendCodeBtn = mRootView.findViewById(R.id.btnSendCode);
        mLoginBtn = mRootView.findViewById(R.id.btnLogin);
        mNumClearIb = mRootView.findViewById(R.id.phoneNumber_clear);
        mDescTv = mRootView.findViewById(R.id.txtDesc);
        mCheckAgreeProtocol = mRootView.findViewById(R.id.check_agree_protocol);
        mAgreeProtocolLayout = mRootView.findViewById(R.id.agree_protocol_layout);

        Resources resources = getResources();
        // The title is the login_hint_title format string filled in with short_app_name.
        titleTv.setText(String.format(resources.getString(R.string.login_hint_title), resources.getString(R.string.short_app_name)));

        initCheckLoginProtocol();
        initThirdLogin();
        initListener();
        // The voice entry starts hidden and without a click listener until showVoiceLoginRunnable
        // fires.
        toggleVoiceLoginViewVisibility(false);
        // Runs after initTitle because it changes mTitleBar's right text and click handling.
        setDebugLogin();
    }

    private void initThirdLogin() {
        LinearLayout thirdLoginLayout = (LinearLayout) mRootView.findViewById(R.id.login_third_container_ll);
        // A missing config value or false hides the whole third-party row and leaves its buttons
        // without listeners.
        Boolean thirdSwitch = ZTConfigManager.getConfig("third_login_switch", "thirdLoginSwitch", Boolean.class, false);
        if (thirdSwitch == null || !thirdSwitch) {
            thirdLoginLayout.setVisibility(View.GONE);
        } else {
            thirdLoginLayout.setVisibility(View.VISIBLE);
            // When the protocol is already agreed, ZTClickHelper.isValidClick filters the tap
            // first; the dialog path calls performQQClick directly without that filter.
            mRootView.findViewById(R.id.login_qq_tv).setOnClickListener(view -> {
                if (isAgreeProtocol()) {
                    if (ZTClickHelper.isValidClick(view)) {
                        performQQClick();
                    }
                } else {
                    showLoginProtocolDialog(this::performQQClick);
                }
            });
            mRootView.findViewById(R.id.login_wechat_tv).setOnClickListener(view -> {
                if (isAgreeProtocol()) {
                    if (ZTClickHelper.isValidClick(view)) {
                        performWxClick();
                    }
                } else {
                    showLoginProtocolDialog(this::performWxClick);
                }
            });
        }
    }

    /**
     * isQQClicked is set before the start call so the later ThirdPartyLoginEvent logs the QQ trace
     * codes; if QQ is not installed, only a "not installed" toast is shown.
     */
    private void performQQClick() {
        if (AppUtil.isQQAvailable(context)) {
            isQQClicked = true;
            ThirdLoginUtil.getInstance().startQQ(null);
        } else {
            showToast("您未安装该应用");
        }
    }


    private void performWxClick() {
        if (AppUtil.isWeixinAvilible(context)) {
            isQQClicked = false;
            ThirdLoginUtil.getInstance().startWeiXin(null);
        } else {
            showToast("您未安装该应用");
        }
    }
    /**
     * On success the number goes to CtripLoginCodeActivity.loginSuccess only when that activity is
     * the host; any other host gets just the toast and tracking. Every failure dismisses the
     * dialog and toasts the server message.
     */
    private void sendFastLogin(final String mobileNum, String code) {
        showProgressDialog("正在登录...");
        addUmentEventWatch("ctrip_login");
        ZTLoginManager.login(mobileNum, code, new ZTLoginCallback() {
            @Override
            public void onFailed(int code, String errorMessage) {
                dissmissDialog();
                addUmentEventWatch("ctrip_login_fail", code + "");
                UmengEventUtil.logTrace("130794");
                ToastView.showToast(errorMessage);
                // For this code a warning dialog also tells the user that operations were too
                // frequent, the current code is void, and a new code must be requested.
                if (code == 520031) {
                    BaseBusinessUtil.showWaringDialog(getActivity(), "操作过于频繁", "你的操作过于频繁，当前验证码已失效。请重新获取验证码后再试。");
                }
            }

            @Override
            public void onSuccess() {
                dissmissDialog();
                showToast("登录成功");
                if (getActivity() instanceof CtripLoginCodeActivity) {
                    ((CtripLoginCodeActivity) getActivity()).loginSuccess(mobileNum);
                }
                UmengEventUtil.logTrace("130793");
                addUmentEventWatch("checkin_success");
                addUmentEventWatch("login_duanxin_success_time");
            }
        });
    }
    private void setDebugLogin() {
        CtripEventBus.register(this);
        // Outside debug mode everything below is skipped, so the password-mode fields stay
        // unassigned and the title bar keeps its default buttons.
        if (!ZTDebugUtils.isDebugMode()) return;

        setPasswordModeView();
        mTitleBar.setRightText("切换登录方式");
        mTitleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View view) {
                // Back pops this fragment's back stack when it has entries; otherwise the default
                // left-button handling runs.
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount()>0){
                    getFragmentManager().popBackStack();
                    return true;
                }
                return super.left(view);
            }

            @Override
            public void right(View view) {
                super.right(view);
                // The hidden layout is set INVISIBLE rather than GONE, so it keeps its space and
                // the screen does not shift when toggling.
                isPasswordMode = !isPasswordMode;
                if (isPasswordMode){
                    mPasswordModeLl.setVisibility(View.VISIBLE);
                    mAuthCodeModeLl.setVisibility(View.INVISIBLE);
                }else{
                    mAuthCodeModeLl.setVisibility(View.VISIBLE);
                    mPasswordModeLl.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setPasswordModeView() {
        mAuthCodeModeLl = mRootView.findViewById(R.id.layout_auth_code_mode);
        mPasswordModeLl = mRootView.findViewById(R.id.layout_password_mode);
        mPasswordModePhoneEt = mRootView.findViewById(R.id.et_password_mode_phone);
        mPasswordModePasswordEt = mRootView.findViewById(R.id.et_password_mode_password);
    }

    /**
     * Only emptiness is checked here, with no mobile-format check. The current user is logged out
     * first, and the result arrives later as a GetMemberTaskEvent rather than through a callback.
     */
    private void doPasswordLogin(){
        String phoneNumber = mPasswordModePhoneEt.getText().toString();
        String password = mPasswordModePasswordEt.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)){
            showToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)){
            showToast("请输入密码");
            return;
        }
        LoginUtil.logOut();
        ZTLoginManager.doPasswordLogin(getActivity(),phoneNumber,password);
    }

    private void initData() {
        // The timer is bound to the send button and is started only after sendVerifyCode reports
        // success.
        countDownTimerUtil = new CountDownTimerUtil(mSendCodeBtn);
        String phoneNumber = null;
        boolean modifyLoginButtonContent = false;
        // Two Intent extras are read: phoneNumber prefills the field, and modifyLoginButtonContent
        // changes the login button text from "登 录" to "下一步".
        if (getActivity() != null && getActivity().getIntent() != null) {
            phoneNumber = getActivity().getIntent().getStringExtra("phoneNumber");
            modifyLoginButtonContent = getActivity().getIntent().getBooleanExtra("modifyLoginButtonContent", false);
        }
        if (modifyLoginButtonContent) {
            mLoginBtn.setText("下一步");
        } else {
            mLoginBtn.setText("登 录");

        }
        // A number from the Intent is used as given, but a stored one must pass isMobileNo. For
        // example, with no extra and a stored value that is not a mobile number, phoneNumber
        // becomes "" and the field is left unchanged.
        if (StringUtil.strIsEmpty(phoneNumber)) {
            phoneNumber = ZTSharePrefs.getInstance().getString(CTRIP_LOGIN_NAME, "");
            if (!RegularUtil.isMobileNo(phoneNumber)) {
                phoneNumber = "";
            }
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            mNumberEt.setText(phoneNumber);
        }

        // An empty or missing loginBottomDesc config hides the bottom description; otherwise its
        // text is shown.
        String desc = ZTConfig.getString("loginBottomDesc");
        if(StringUtil.strIsEmpty(desc)){
            mDescTv.setVisibility(View.GONE);
        }else {
            mDescTv.setText(desc);
            mDescTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the send button, the voice entry and code login. An empty field shows
     * user_name_null, and text failing isMobileNo shows user_name_error.
     */
    private boolean checkUserMobile() {
        if (TextUtils.isEmpty(AppViewUtil.getText(mNumberEt))) {
            showToast(R.string.user_name_null);
            return false;
        }
        if (!RegularUtil.isMobileNo(AppViewUtil.getText(mNumberEt).toString())) {
            showToast(R.string.user_name_error);
            return false;
        }
        return true;
    }

    private boolean checkIsNull(TextView v, int strId) {
        String str = v.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            ToastView.showToast(strId, v.getContext());
            return false;
        } else
            return true;
    }

    /**
     * The send button passes true, which schedules the voice entry to appear after
     * VOICE_LOGIN_DELAY whatever the request's outcome. The voice entry passes false, so it does
     * not schedule itself again. The callback always dismisses the dialog and toasts the message,
     * and it starts the countdown only on success.
     */
    private void sendVerifyCodeRequest(boolean needVoicePassword) {
        BaseBusinessUtil.showLoadingDialog(getActivity(), "正在获取验证码 ...");
        if (needVoicePassword) {
            HandlerManager.postOnUIThreadDelay(showVoiceLoginRunnable, VOICE_LOGIN_DELAY);
        }
        String mobileNum = AppViewUtil.getText(mNumberEt).toString();
        ZTLoginManager.sendVerifyCode(getActivity(), mobileNum, needVoicePassword, (success, errorMessage) -> {
            addUmentEventWatch("login_duanxin_send_time");
            dissmissDialog();
            ToastView.showToast(errorMessage);
            if (success) {
                countDownTimerUtil.timer();
            }
        });
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear button is visible only for the number field, while it is focused and
            // non-empty; any other combination hides it.
            if (v.getId() == R.id.etPhoneNumber && hasFocus
                    && StringUtil.strIsNotEmpty(AppViewUtil.getText(mNumberEt))) {
                mNumClearIb.setVisibility(View.VISIBLE);
            } else {
                mNumClearIb.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher clearWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The button is hidden first and re-shown only when the field is focused and the text
            // is non-empty, so deleting the last character hides it.
            mNumClearIb.setVisibility(View.GONE);
            if (mNumberEt.isFocused() && !"".equals(editable.toString())) {
                mNumClearIb.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * On hide the click listener is set to null, so the invisible entry cannot trigger a code
     * request.
     */
    private void toggleVoiceLoginViewVisibility(boolean show) {
        View root = mRootView.findViewById(R.id.login_type_voice_layout);
        if (show) {
            AppViewUtil.setClickListener(root, R.id.login_type_voice,  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkUserMobile()) {
                        sendVerifyCodeRequest(false);
                    }
                }
            });
            root.setVisibility(View.VISIBLE);
        } else {
            AppViewUtil.setClickListener(root, R.id.login_type_voice,  null);
            root.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending showVoiceLoginRunnable so it cannot run after the views are gone.
        HandlerManager.removeCallbacks(showVoiceLoginRunnable);

        CtripEventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the send-button countdown across visits from the stored duration and the time
        // of the last request. Example: code_excess_time 60000 and a request 20000 ms ago give
        // differenceTime 20000 < 60000, and 60000 > 1000, so the timer runs for the remaining
        // 40000 ms. With both defaults at 0 no timer starts, and durations of 1000 or less are
        // ignored.
        long codeExcessTime = SharedPreferencesHelper.getLong("code_excess_time", 0);

        long getCodeCurrentTime = SharedPreferencesHelper.getLong("get_code_current_time", 0);

        long differenceTime = System.currentTimeMillis() - getCodeCurrentTime;


        if (differenceTime < codeExcessTime) {
            if (codeExcessTime > 1000) {
                CountDownTimerUtil countDownTimerUtil = new CountDownTimerUtil(mSendCodeBtn);

                countDownTimerUtil.timer(codeExcessTime - differenceTime);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvents.GetMemberTaskEvent event) {
        // Only NORMAL_LOGIN events are handled. On success this handler passes the password-mode
        // phone field to loginSuccess.
        if (SceneType.NORMAL_LOGIN != event.getSceneType()) {
            return;
        }
        if (event.success) {
            if (event.response != null) {
                // completeLogin runs before the user-changed notification. A success event with a
                // null response produces no toast and no callback to the host.
                completeLogin(event);
                showToast("登录成功");
                UserUtil.getUserInfo().notifyUserChanged();
                if (getActivity() instanceof CtripLoginCodeActivity) {
                    ((CtripLoginCodeActivity) getActivity()).loginSuccess(mPasswordModePhoneEt.getText().toString());
                }

            }
        } else {
            showToast("登录失败");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvents.SOTPLoginEvent event) {
        if (!event.success) {
            showToast(event.errorInfo);
        }
    }

    /**
     * Returns silently if either the user info or the widget type is missing; otherwise it hands
     * both to LoginSender.handleLoginSuccessResponse.
     */
    private void completeLogin(LoginEvents.GetMemberTaskEvent event) {
        LoginUserInfoViewModel loginUser = event.getLoginUserInfoViewModel();
        LoginWidgetTypeEnum logWidgetType = event.getLogWidgetType();
        if (null == loginUser || logWidgetType == null) {
            return;
        }

        LoginSender.getInstance().handleLoginSuccessResponse(
                loginUser,
                true,
                logWidgetType,
                true,
                null
        );
    }

    /**
     * First step of the third-party chain: access token, then getUidByThirdToken, then
     * GetUidByThirdTokenEvent, then thirdPartyLogin or phone binding, then ThirdPartyLoginEvent.
     * With no threadMode, EventBus delivers on the posting thread. Continuing needs success,
     * returnCode 0 and a non-empty token; anything else dismisses the dialog and toasts failure.
     */
    @Subscribe
    public void onEvent(LoginEvents.GetAccessTokenEvent event) {
        if (!event.success ||
                event.response.resultStatus.returnCode != 0 ||
                StringUtil.emptyOrNull(event.response.token)) {
            BaseBusinessUtil.dissmissDialog(getActivity());
            ToastView.showToast("登录失败");
            return;
        }

        ThirdBindManager.instance().getUidByThirdToken(event.response.token);
    }

    @Subscribe
    public void onEvent(LoginEvents.GetUidByThirdTokenEvent event) {
        // returnCode 0 continues with the stored login token. 550001 opens
        // ThirdPartyBindPhoneActivity, and on RESULT_OK the host's sendResult is called. Any other
        // outcome ends the flow with a failure toast.
        if (event.success && event.response.resultStatus.returnCode == 0) {
            ThirdBindManager.instance().thirdPartyLogin(ThirdBindManager.instance().getLoginToken(), false);
        } else if (event.success && event.response.resultStatus.returnCode == 550001) {
            BaseBusinessUtil.dissmissDialog(getActivity());
            ActivityResultManager.startForResult(getActivity(), ThirdPartyBindPhoneActivity.class, new ResultListener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (getActivity() instanceof CtripLoginCodeActivity) {
                            ((CtripLoginCodeActivity) getActivity()).sendResult();
                        }
                    }
                }
            });
        } else {
            BaseBusinessUtil.dissmissDialog(getActivity());
            ToastView.showToast("登录失败");
        }
    }

    @Subscribe
    public void onEvent(LoginEvents.ThirdPartyLoginEvent event) {
        // The dialog is dismissed in both branches. loginSuccess gets null because no phone number
        // is involved, and the trace code logged depends on isQQClicked.
        BaseBusinessUtil.dissmissDialog(getActivity());
        if (event.success) {
            if (getActivity() instanceof CtripLoginCodeActivity) {
                ((CtripLoginCodeActivity) getActivity()).loginSuccess(null);
            }
            ToastView.showToast("登录成功");
            UmengEventUtil.logTrace(isQQClicked?"130800":"130798");
        } else {
            UmengEventUtil.logTrace(isQQClicked?"130801":"130799");
            ToastView.showToast("登录失败");
        }
    }
}
