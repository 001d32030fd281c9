/*
 * Runs a 12306 login screen with two forms: a compact one that uses the account name and password
 * stored in prefs plus a typed captcha, and a full "bound" form where the user types name,
 * password and captcha. onCreate shows the full form when no password is stored, then requests a
 * captcha. Clicks lead to refreshCaptcha or login, and login checks the active form and starts the
 * login task. runTask does the captcha fetch or the TicketAgent login, and onTaskResult applies
 * the outcome: it returns the phone number and finishes on success, or fetches a new captcha and
 * may switch to the full form. boundMode decides which inputs and widgets each of these steps
 * uses.
 */
package com.weltarex.bus.ark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.common.DeviceIdHelper;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.AccountModel;
import com.weltarex.bus.ark.model.LoginType;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class Login12306BoundedActivity extends BaseActivity {
    private TextView userNameView;
    LinearLayout backLayout;
    Button captchaButton;
    ProgressBar captchaProgress;
    EditText captchaInput;
    LinearLayout normalLoginLayout;
    LinearLayout boundLoginLayout;
    TextView titleView;
    Button loginButton;
    Button boundCaptchaButton;
    ProgressBar boundCaptchaProgress;
    EditText boundUserInput;
    EditText boundPasswordInput;
    EditText boundCaptchaInput;
    int colorTheme;
    /**
     * Task keys. The methods below compare against the same literal strings, so these values and
     * those literals must stay equal.
     */
    private final String loginTask = "task_login_12306";
    private final String captchaTask = "task_rangcode_12306";
    /**
     * Passed to every TicketAgent.login call. The same map instance lives for the whole activity,
     * so repeated attempts share it.
     */
    private HashMap<String, String> cookies = new HashMap<>();
    /**
     * Holds the name and password read from prefs in onCreate. The compact form reads its
     * credentials from here, not from any input.
     */
    private AccountModel userModel = new AccountModel();
    /**
     * When true, the full form's inputs and captcha widgets are used. It is set in onCreate when
     * no password is stored and after a failed login with code -93. It is cleared only on success.
     */
    private boolean boundMode = false;

    /**
     * This single watcher and the key listener below are attached to both captcha inputs in
     * onCreate.
     */
    private TextWatcher textWatcher = new BoundedCaptchaWatcher(this);
    View.OnKeyListener keyListener = new BoundedCaptchaKeyListener(this);

    /** Hides the soft keyboard opened for the captcha input. */
    static void hideKeyboard(Login12306BoundedActivity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.captchaInput.getWindowToken(), 0);
    }

    /**
     * Shows both spinners whatever the mode, because the captcha result is routed by boundMode
     * only when it arrives. onTaskResult or onTaskError hides them again.
     */
    private void refreshCaptcha() {
        this.captchaProgress.setVisibility(View.VISIBLE);
        this.boundCaptchaProgress.setVisibility(View.VISIBLE);
        DeviceIdHelper.reset();
        startTask("task_rangcode_12306", false);
    }

    /**
     * Checks the active form in order: name, then password, then captcha. The first empty one gets
     * a toast and no task starts. In compact mode the name and password come from userModel, so an
     * empty stored name blocks the login even though nothing can be typed for it.
     */
    final void login() {
        boolean allow = false;
        if (this.boundMode) {
            if (StringUtils.isEmpty(this.boundUserInput.getText().toString())) {
                Toast.makeText(this, "请输入您12306用户名或者邮箱", Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(this.boundPasswordInput.getText().toString())) {
                Toast.makeText(this, "请输入您12306的密码", Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(this.boundCaptchaInput.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                allow = true;
            }
        } else if (StringUtils.isEmpty(this.userModel.getUserName())) {
            Toast.makeText(this, "请输入您12306用户名或者邮箱", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(this.userModel.getPassword())) {
            Toast.makeText(this, "请输入您12306的密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(this.captchaInput.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            allow = true;
        }
        if (allow) {
            executeTask("task_login_12306");
        }
    }

    /**
     * Only switches to the full form. Nothing in this class hides boundLoginLayout again, so once
     * shown it stays shown.
     */
    private void showBoundLayout() {
        if (this.boundMode) {
            this.normalLoginLayout.setVisibility(View.GONE);
            this.boundLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the credentials from userModel and captchaInput, replacing them with the typed values
     * in bound mode. It logs in and stores the AgentResult2 in ret for onTaskResult. Any exception
     * stores null, which onTaskResult reports as a data format error.
     */
    @Override // com.weltarex.bus.ark.BaseActivity
    protected final void runTask(String key, TaskResult ret) {
        super.runTask(key, ret);
        try {
            if (key.equalsIgnoreCase("task_login_12306")) {
                setLoadingText(getResources().getString(R.string.alert_login));
                TicketAgent agent = new TicketAgent();
                AgentResult2 result = new AgentResult2();
                String userName = this.userModel.getUserName();
                String userPwd = this.userModel.getPassword();
                String code = this.captchaInput.getText().toString();
                if (this.boundMode) {
                    userName = this.boundUserInput.getText().toString();
                    userPwd = this.boundPasswordInput.getText().toString();
                    code = this.boundCaptchaInput.getText().toString();
                }
                // The cookies map goes in with every attempt, so state carried in it persists
                // across retries.
                AgentResult2 result2 = agent.login(this, userName, userPwd, code, this.cookies);
                ARKApplication application = this.app;
                UserWeltarexModel userModel = ARKApplication.getCurrentUser();
                // Credentials are saved only after a bound-mode success while an app user exists,
                // because compact-mode values already came from prefs. The app user's mobile is
                // passed as both the first and third binding arguments.
                if (result2.isSuccess() && this.boundMode && userModel != null) {
                    PrefsHelper.putString("userName_12306_encoded", userName);
                    PrefsHelper.putString("userPwd_12306_encoded", userPwd);
                    UserApi api = new UserApi();
                    String tiyouMobile = userModel.getMobile();
                    String tiyouPassword = userModel.getPassword();
                    String taoName = userModel.getMobile();
                    api.bindAccount12306(tiyouMobile, tiyouPassword, taoName, userName, userPwd);
                }
                // Stored only after binding finishes. If bindAccount12306 throws, the catch below
                // replaces a successful login with null.
                ret.setData(result2);
            } else if (key.equalsIgnoreCase("task_rangcode_12306")) {
                ret.setData(new TicketAgent().getCaptcha(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret.setData(null);
        }
    }

    /**
     * Handles both task keys. A missing login result shows a format error. Success sends the phone
     * back to the caller, while failure fetches a new captcha and clears the app's login state.
     */
    @Override // com.weltarex.bus.ark.BaseActivity
    protected final void onTaskResult(String key, TaskResult taskResult) {
        super.onTaskResult(key, taskResult);
        try {
            if (key.equalsIgnoreCase("task_login_12306")) {
                if (taskResult == null || taskResult.getData() == null) {
                    showMessage("接收数据格式错误");
                } else {
                    // The login type is set before success is checked. The failure branch below
                    // then calls clearLoginState.
                    this.app.setLoginType(LoginType.Login12306);
                    AgentResult2 result = (AgentResult2) taskResult.getData();
                    if (result.isSuccess()) {
                        Intent intent = new Intent();
                        // On success the data must be a JSONObject with a "user" object. Otherwise
                        // the exception falls to the catch, which only hides loading, so the
                        // screen stays open.
                        JSONObject js = (JSONObject) result.getData();
                        JSONObject userJs = js.optJSONObject("user");
                        String phone = userJs.optString("mobileNo");
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phone);
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                        PrefsHelper.putString("userphone_12306_encoded", phone);
                        intent.putExtras(bundle);
                        // Reset before finishing, after "userphone_12306_encoded" is stored and
                        // the phone is put in the result bundle.
                        this.boundMode = false;
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Each failure requests a fresh captcha, which also clears the captcha
                        // input once it arrives. If the code is -93, the form switches to the full
                        // one.
                        refreshCaptcha();
                        showMessage(result.getMessage());
                        if (result.getCode() == -93) {
                            this.boundMode = true;
                            showBoundLayout();
                        }
                        this.app.clearLoginState();
                    }
                }
            } else if (key.equalsIgnoreCase("task_rangcode_12306")) {
                // boundMode is read when the image arrives, so it goes to whichever form is active
                // then. Only that form's spinner is hidden and its input cleared, while both
                // buttons lose their text. A null image puts the grey "refresh" placeholder on
                // both.
                Drawable imgDrawable = (Drawable) taskResult.getData();
                if (imgDrawable != null) {
                    if (this.boundMode) {
                        this.boundCaptchaButton.setBackgroundDrawable(imgDrawable);
                        this.boundCaptchaProgress.setVisibility(View.GONE);
                        this.boundCaptchaInput.setText("");
                    } else {
                        this.captchaButton.setBackgroundDrawable(imgDrawable);
                        this.captchaProgress.setVisibility(View.GONE);
                        this.captchaInput.setText("");
                    }
                    this.captchaButton.setText("");
                    this.boundCaptchaButton.setText("");
                } else {
                    this.captchaButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    this.boundCaptchaButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    this.captchaButton.setText("点击刷新");
                    this.boundCaptchaButton.setText("点击刷新");
                    this.captchaProgress.setVisibility(View.GONE);
                    this.boundCaptchaProgress.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            hideLoading();
        }
    }

    /**
     * Only a captcha-task error with code -100 resets both captcha buttons to the grey placeholder
     * and hides both spinners. Every error is still passed to the base class afterward.
     */
    @Override // com.weltarex.bus.ark.BaseActivity
    protected final void onTaskError(String key, TaskResult taskResult) {
        if (taskResult.getCode() == -100 && key.equalsIgnoreCase("task_rangcode_12306")) {
            this.captchaButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
            this.captchaButton.setText("点击刷新");
            this.captchaProgress.setVisibility(View.GONE);
            this.boundCaptchaButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
            this.boundCaptchaButton.setText("点击刷新");
            this.boundCaptchaProgress.setVisibility(View.GONE);
        }
        super.onTaskError(key, taskResult);
    }

    /**
     * Both captcha buttons share one handler. The back layout finishes with RESULT_CANCELED and no
     * data.
     */
    @Override // com.weltarex.bus.ark.BaseActivity, android.view.View.OnClickListener
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buttonCaptchaBox12306:
            case R.id.buttonCaptchaBox12306Bound:
                refreshCaptcha();
                return;
            case R.id.leftMenuBackLayout:
                setResult(RESULT_CANCELED);
                finish();
                return;
            case R.id.buttonLogin:
                login();
                return;
            default:
                return;
        }
    }

    /**
     * Views must be found before refreshCaptcha runs at the end, since it touches both spinners.
     * An empty stored password selects the full form. That form's user field gets the stored name,
     * while its password field always starts empty.
     */
    @Override // com.weltarex.bus.ark.BaseActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_bounded_layout);
        this.backLayout = (LinearLayout) findViewById(R.id.leftMenuBackLayout);
        this.normalLoginLayout = (LinearLayout) findViewById(R.id.loginNormalBox12306);
        this.boundLoginLayout = (LinearLayout) findViewById(R.id.loginForm12306);
        this.titleView = (TextView) findViewById(R.id.headerTitleText);
        this.loginButton = (Button) findViewById(R.id.buttonLogin);
        this.captchaInput = (EditText) findViewById(R.id.editTextCaptcha12306);
        this.boundCaptchaInput = (EditText) findViewById(R.id.editTextCaptcha12306Bound);
        this.captchaButton = (Button) findViewById(R.id.buttonCaptchaBox12306);
        this.captchaProgress = (ProgressBar) findViewById(R.id.progressCaptcha12306);
        this.boundCaptchaButton = (Button) findViewById(R.id.buttonCaptchaBox12306Bound);
        this.boundCaptchaProgress = (ProgressBar) findViewById(R.id.progressCaptcha12306Bound);
        this.boundUserInput = (EditText) findViewById(R.id.editTextUser12306);
        this.boundPasswordInput = (EditText) findViewById(R.id.editTextPwd12306);
        this.captchaInput.setOnKeyListener(this.keyListener);
        this.boundCaptchaInput.setOnKeyListener(this.keyListener);
        this.captchaInput.addTextChangedListener(this.textWatcher);
        this.boundCaptchaInput.addTextChangedListener(this.textWatcher);
        this.userNameView = (TextView) findViewById(R.id.headerUserNameText);
        this.colorTheme = AppUtil.getScreenType();
        this.backLayout.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.captchaButton.setOnClickListener(this);
        this.boundCaptchaButton.setOnClickListener(this);
        String savedAcount = PrefsHelper.getString("userName_12306_encoded");
        String savedPasswd = PrefsHelper.getString("userPwd_12306_encoded");
        if (StringUtils.isEmpty(savedPasswd)) {
            this.boundMode = true;
        }
        this.userModel.setUserName(savedAcount);
        this.userModel.setPassword(savedPasswd);
        showBoundLayout();
        this.userNameView.setText(this.userModel.getUserName());
        this.boundUserInput.setText(this.userModel.getUserName());
        this.boundPasswordInput.setText("");
        refreshCaptcha();
    }

    /**
     * Only delegates to the base class.
     */
    @Override // com.weltarex.bus.ark.BaseActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }
}
