/*
 * Runs a 12306 login form with user name, password and captcha, and after a successful login links
 * that account to the app's own user. onCreate reads intent extras that hide parts of the screen
 * or prefill the inputs, and onResume fetches a captcha each time and may refill empty inputs from
 * prefs. login checks the inputs and starts the login task. runTask logs in through TicketAgent,
 * saves credentials and phone, then binds to the current app user or looks one up by the returned
 * phone, setting needBind when the lookup does not give code -1. onTaskResult then finishes with
 * RESULT_OK, opens the bind-phone screen, or shows the error and fetches a new captcha.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.common.DeviceIdHelper;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.AccountModel;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginBy12306Activity extends BaseActivity {
    private TextWatcher userNameWatcher = new AccountInputWatcher(this);
    EditText userNameInput;
    EditText passwordInput;
    LinearLayout backLayout;
    Button captchaButton;
    ProgressBar captchaProgress;
    EditText captchaInput;
    LinearLayout loginFormLayout;
    TextView titleView;
    Button loginButton;
    Button otherLoginButton;
    RelativeLayout bottomBar;
    LinearLayout registerLayout;
    LinearLayout fastBookLayout;
    LinearLayout boundHintLayout;
    Button fastBookButton;
    LinearLayout extraLayout;
    TextView registerText;
    TextView hintText;
    ImageButton clearUserButton;
    ImageButton clearPasswordButton;
    int screenType;
    /**
     * login and runTask act only when this equals 8. It is set to 8 in onCreate and by the
     * loginBy12306 click, and the code compares against the literal, not accountLoginMode.
     */
    private int loginMode;
    /**
     * Raw "userName" and "passWord" intent extras. They are used only to prefill the inputs in
     * onCreate.
     */
    private String savedUserName;
    private String savedPassword;
    private final String loginTask = "task_login_12306";
    private final String captchaTask = "task_rangcode_12306";
    private final int accountLoginMode = 8;
    /**
     * Passed to every login call, so cookies persist across attempts on this screen.
     */
    private HashMap<String, String> cookies = new HashMap<>();
    private AccountModel userModel = new AccountModel();
    /**
     * Set from the "isBounded", "notShowFastBook" and "fromMoreActivity" extras. They decide which
     * parts of the screen are hidden, and fromMore also turns off the prefs refill.
     */
    private boolean bounded = false;
    private boolean hideFastBook = false;
    private boolean fromMore = false;
    /**
     * Set by runTask from the login response's user.mobileNo. onTaskResult reads it to open the
     * bind-phone screen.
     */
    private String boundPhone = null;
    /**
     * Set only in the branch with no current app user: true when the phone lookup does not return
     * code -1, false after a successful bind. When an app user already exists it is left
     * unchanged, so a value from an earlier attempt carries over.
     */
    private Boolean needBind = false;

    /**
     * Attached to the captcha input, while userNameWatcher is attached to both the name and
     * password inputs. The focus listener covers all three inputs.
     */
    private TextWatcher passwordWatcher = new CaptchaWatcher(this);
    View.OnFocusChangeListener focusListener = new InputFocusListener(this);
    View.OnKeyListener keyListener = new CaptchaKeyListener(this);

    /** Hides the soft keyboard opened for the captcha input. */
    static void hideKeyboard(LoginBy12306Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.captchaInput.getWindowToken(), 0);
    }

    /**
     * DeviceIdHelper is reset before every captcha request. The spinner is hidden again in
     * onTaskResult or, for code -100, in onTaskError.
     */
    private void refreshCaptcha() {
        this.captchaProgress.setVisibility(View.VISIBLE);
        DeviceIdHelper.reset();
        startTask("task_rangcode_12306", false);
    }

    /** Hides the buttons that clear the user name and password inputs. */
    static void hideClearButtons(LoginBy12306Activity activity) {
        activity.clearUserButton.setVisibility(View.GONE);
        activity.clearPasswordButton.setVisibility(View.GONE);
    }

    /**
     * When loginMode is not 8, nothing happens and no toast is shown. Otherwise the first empty
     * field among name, password and captcha gets a toast and blocks the task.
     */
    final void login() {
        boolean allow = false;
        if (this.loginMode == 8) {
            boolean allow2 = true;
            if (StringUtils.isEmpty(this.userNameInput.getText().toString())) {
                Toast.makeText(this, "请输入您12306用户名或者邮箱", Toast.LENGTH_SHORT).show();
                allow2 = false;
            } else if (StringUtils.isEmpty(this.passwordInput.getText().toString())) {
                Toast.makeText(this, "请输入您12306的密码", Toast.LENGTH_SHORT).show();
                allow2 = false;
            } else if (StringUtils.isEmpty(this.captchaInput.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                allow2 = false;
            }
            if (allow2) {
                allow = true;
            }
        }
        if (allow) {
            executeTask("task_login_12306");
        }
    }

    /**
     * Reads the 12306 credentials back from prefs, so runTask must store them first, which it does
     * before each call. It needs a non-null current app user, whose mobile is sent as both the
     * first and third binding arguments.
     */
    private void bindAccount() {
        UserApi api = new UserApi();
        ARKApplication application = this.app;
        UserWeltarexModel userModel = ARKApplication.getCurrentUser();
        String savedAcount = PrefsHelper.getString("userName_12306_encoded");
        String savedPasswd = PrefsHelper.getString("userPwd_12306_encoded");
        String tiyouMobile = userModel.getMobile();
        String tiyouPassword = userModel.getPassword();
        String taoName = userModel.getMobile();
        api.bindAccount12306(tiyouMobile, tiyouPassword, taoName, savedAcount, savedPasswd);
    }

    /**
     * Overwrites userModel with the prefs values each time. onResume relies on this to see the
     * latest stored account.
     */
    private void loadSavedAccount() {
        String savedAcount = PrefsHelper.getString("userName_12306_encoded");
        String savedPasswd = PrefsHelper.getString("userPwd_12306_encoded");
        this.userModel.setUserName(savedAcount);
        this.userModel.setPassword(savedPasswd);
    }

    /**
     * For a login, it saves credentials and phone, then binds only when no "boundStatus" flag is
     * set, or after finding an app user by phone. The AgentResult2 is stored even on failure, so
     * onTaskResult can show its message. Any exception, including one from binding or the phone
     * lookup, stores null instead.
     */
    @Override // com.weltarex.bus.ark.BaseActivity
    protected final void runTask(String key, TaskResult ret) {
        super.runTask(key, ret);
        try {
            if (key.equalsIgnoreCase("task_login_12306")) {
                setLoadingText(getResources().getString(R.string.alert_login));
                if (this.loginMode == 8) {
                    String userName = this.userNameInput.getText().toString();
                    String userPwd = this.passwordInput.getText().toString();
                    String code = this.captchaInput.getText().toString();
                    TicketAgent agent = new TicketAgent();
                    AgentResult2 result2 = agent.login(this, userName, userPwd, code, this.cookies);
                    if (result2.isSuccess()) {
                        JSONObject response = (JSONObject) result2.getData();
                        JSONObject userObject = response.optJSONObject("user");
                        // A response without a "user" object makes this throw, and the outer catch
                        // turns the whole login into a null result.
                        this.boundPhone = userObject.optString("mobileNo");
                        PrefsHelper.putString("userName_12306_encoded", this.userNameInput.getText().toString());
                        PrefsHelper.putString("userPwd_12306_encoded", this.passwordInput.getText().toString());
                        if (StringUtils.isNotEmpty(this.boundPhone)) {
                            PrefsHelper.putString("userphone_12306_encoded", this.boundPhone);
                        }
                        // The flag is set before bindAccount runs, so a bind that throws still
                        // leaves it set, and later logins skip binding.
                        boolean isBounded = PrefsHelper.getFlag("boundStatus");
                        ARKApplication application = this.app;
                        if (ARKApplication.getCurrentUser() != null) {
                            if (!isBounded) {
                                PrefsHelper.setFlag("boundStatus");
                                bindAccount();
                            }
                        } else {
                            try {
                                String tiyouMobile = this.boundPhone;
                                UserApi api = new UserApi();
                                // Code -1 installs the returned user as the logged-in app user,
                                // then binds. Any other code leaves binding to the bind-phone
                                // screen through needBind.
                                ApiResult<UserWeltarexModel> modelResult = api.getUserByMobile(tiyouMobile);
                                if (modelResult.getCode() == -1) {
                                    UserWeltarexModel userBean = modelResult.getData();
                                    this.app.setUser(userBean);
                                    this.app.setLoggedIn(true);
                                    PrefsHelper.setFlag("boundStatus");
                                    bindAccount();
                                    this.needBind = false;
                                } else {
                                    this.needBind = true;
                                }
                            } catch (Exception e) {
                                // Rethrown so the outer catch handles it like any other failure,
                                // storing null.
                                throw e;
                            }
                        }
                    }
                    ret.setData(result2);
                }
            } else if (key.equalsIgnoreCase("task_rangcode_12306")) {
                ret.setData(new TicketAgent().getCaptcha(this));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            ret.setData(null);
        }
    }

    /**
     * A successful login with needBind set opens the bind-phone screen with boundPhone, normalized
     * from null to "", and keeps this activity open. Otherwise success finishes with RESULT_OK and
     * no data. Failure shows the message and fetches a new captcha.
     */
    @Override // com.weltarex.bus.ark.BaseActivity
    protected final void onTaskResult(String key, TaskResult taskResult) {
        super.onTaskResult(key, taskResult);
        try {
            if (key.equalsIgnoreCase("task_login_12306")) {
                if (taskResult == null || taskResult.getData() == null) {
                    showMessage("接收数据格式错误");
                } else {
                    AgentResult2 result = (AgentResult2) taskResult.getData();
                    if (result.isSuccess()) {
                        if (this.needBind) {
                            if (StringUtils.isEmpty(this.boundPhone)) {
                                this.boundPhone = "";
                            }
                            Navigator.toBindPhone(this, this.boundPhone);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        showMessage(result.getMessage());
                        refreshCaptcha();
                    }
                }
            } else if (key.equalsIgnoreCase("task_rangcode_12306")) {
                // The spinner is hidden whether or not an image came back. A null image leaves a
                // grey "refresh" placeholder, and the captcha input is kept.
                Drawable imgDrawable = (Drawable) taskResult.getData();
                if (imgDrawable != null) {
                    this.captchaButton.setBackgroundDrawable(imgDrawable);
                    this.captchaInput.setText("");
                    this.captchaButton.setText("");
                } else {
                    this.captchaButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    this.captchaButton.setText("点击刷新");
                }
                this.captchaProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            hideLoading();
        }
    }

    @Override // com.weltarex.bus.ark.BaseActivity
    protected final void onTaskError(String key, TaskResult taskResult) {
        // Only a captcha-task error with code -100 resets the captcha button. Every error still
        // goes on to the base class.
        if (taskResult.getCode() == -100 && key.equalsIgnoreCase("task_rangcode_12306")) {
            this.captchaButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
            this.captchaButton.setText("点击刷新");
            this.captchaProgress.setVisibility(View.GONE);
        }
        super.onTaskError(key, taskResult);
    }

    @Override // com.weltarex.bus.ark.BaseActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                setResult(RESULT_OK);
                finish();
                return;
            default:
                return;
        }
    }

    @Override // com.weltarex.bus.ark.BaseActivity, android.view.View.OnClickListener
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftMenuBackLayout:
                setResult(RESULT_CANCELED);
                finish();
                return;
            case R.id.clearUserName12306:
                this.userNameInput.setText("");
                return;
            case R.id.clearPassword12306:
                this.passwordInput.setText("");
                return;
            case R.id.buttonCaptchaBox12306:
                refreshCaptcha();
                return;
            case R.id.buttonLogin:
                logEvent(getResources().getString(R.string.login_click));
                login();
                return;
            case R.id.buttonRegister:
                logEvent(getResources().getString(R.string.regist_click));
                Intent intentRegister = new Intent(this, Registor12306Activity.class);
                intentRegister.putExtra("isFromLogin", false);
                startActivity(intentRegister);
                finish();
                return;
            case R.id.buttonFastBook:
                logEvent(getResources().getString(R.string.skip_click));
                Intent intent = new Intent();
                intent.putExtra("fastBook", true);
                setResult(RESULT_OK, intent);
                finish();
                return;
            case R.id.loginBy12306:
                this.loginMode = 8;
                return;
            default:
                return;
        }
    }

    @Override // com.weltarex.bus.ark.BaseActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEvent(getResources().getString(R.string.login_page_show));
        setContentView(R.layout.login_by_12306_layout);
        this.boundHintLayout = (LinearLayout) findViewById(R.id.boundHintLayout);
        this.registerLayout = (LinearLayout) findViewById(R.id.registerLayout);
        this.fastBookLayout = (LinearLayout) findViewById(R.id.fastBookLayout);
        this.fastBookButton = (Button) findViewById(R.id.buttonFastBook);
        this.bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
        this.loginFormLayout = (LinearLayout) findViewById(R.id.loginForm12306);
        this.backLayout = (LinearLayout) findViewById(R.id.leftMenuBackLayout);
        this.extraLayout = (LinearLayout) findViewById(R.id.extra1);
        this.titleView = (TextView) findViewById(R.id.headerTitleText);
        this.loginButton = (Button) findViewById(R.id.buttonLogin);
        this.otherLoginButton = (Button) findViewById(R.id.buttonLoginMode2);
        this.userNameInput = (EditText) findViewById(R.id.editTextUser12306);
        this.passwordInput = (EditText) findViewById(R.id.editTextPwd12306);
        this.captchaInput = (EditText) findViewById(R.id.editTextCaptcha12306);
        this.captchaButton = (Button) findViewById(R.id.buttonCaptchaBox12306);
        this.captchaProgress = (ProgressBar) findViewById(R.id.progressCaptcha12306);
        this.registerText = (TextView) findViewById(R.id.buttonRegister);
        this.hintText = (TextView) findViewById(R.id.loginHintText);
        this.clearUserButton = (ImageButton) findViewById(R.id.clearUserName12306);
        this.clearPasswordButton = (ImageButton) findViewById(R.id.clearPassword12306);
        this.clearUserButton.setOnClickListener(this);
        this.clearPasswordButton.setOnClickListener(this);
        this.userNameInput.addTextChangedListener(this.userNameWatcher);
        this.passwordInput.addTextChangedListener(this.userNameWatcher);
        this.userNameInput.setOnFocusChangeListener(this.focusListener);
        this.passwordInput.setOnFocusChangeListener(this.focusListener);
        this.captchaInput.setOnFocusChangeListener(this.focusListener);
        this.captchaInput.addTextChangedListener(this.passwordWatcher);
        this.captchaInput.setOnKeyListener(this.keyListener);
        this.screenType = AppUtil.getScreenType();
        this.bounded = getIntent().getBooleanExtra("isBounded", false);
        this.hideFastBook = getIntent().getBooleanExtra("notShowFastBook", false);
        this.fromMore = getIntent().getBooleanExtra("fromMoreActivity", false);
        this.savedUserName = getIntent().getStringExtra("userName");
        this.savedPassword = getIntent().getStringExtra("passWord");
        if (this.bounded) {
            this.boundHintLayout.setVisibility(View.VISIBLE);
            this.fastBookButton.setVisibility(View.INVISIBLE);
        } else if (this.hideFastBook) {
            this.fastBookButton.setVisibility(View.GONE);
            this.registerLayout.setVisibility(View.GONE);
            this.fastBookLayout.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
        } else if (this.fromMore) {
            this.registerLayout.setVisibility(View.INVISIBLE);
            this.fastBookLayout.setVisibility(View.INVISIBLE);
            this.bottomBar.setVisibility(View.INVISIBLE);
        }
        String bookStr = AppUtil.getFastBookText();
        this.fastBookButton.setText(bookStr);
        String hintStr = AppUtil.getLoginHint();
        this.hintText.setText(hintStr);
        this.loginMode = 8;
        this.loginFormLayout.setVisibility(View.VISIBLE);
        this.otherLoginButton.setVisibility(View.GONE);
        this.backLayout.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.otherLoginButton.setOnClickListener(this);
        this.captchaButton.setOnClickListener(this);
        this.registerText.setOnClickListener(this);
        this.fastBookButton.setOnClickListener(this);
        // Intent-supplied credentials win and end onCreate here. onResume will still refill only
        // if both inputs are empty.
        if (StringUtils.isNotEmpty(this.savedUserName)) {
            this.userNameInput.setText(this.savedUserName);
            this.passwordInput.setText(this.savedPassword);
            return;
        }
        if (this.fromMore) {
            return;
        }
        // Falls back to the account stored in prefs when the intent did not supply both values.
        if (StringUtils.isNotEmpty(this.savedUserName) && StringUtils.isNotEmpty(this.savedPassword)) {
            this.userModel.setPassword(this.savedPassword);
            this.userModel.setUserName(this.savedUserName);
        } else {
            loadSavedAccount();
        }
        if (this.userModel != null) {
            this.userNameInput.setText(this.userModel.getUserName());
            this.passwordInput.setText(this.userModel.getPassword());
            // Puts focus in the name field with the cursor after the last character. For example,
            // a stored name "abc" gives selection 3.
            this.userNameInput.requestFocus();
            this.userNameInput.setSelection(this.userModel.getUserName().length());
        }
    }

    @Override // com.weltarex.bus.ark.BaseActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override // com.weltarex.bus.ark.BaseActivity, android.app.Activity
    protected void onResume() {
        refreshCaptcha();
        if (!this.fromMore) {
            loadSavedAccount();
            if (StringUtils.isNotEmpty(this.userModel.getUserName()) && StringUtils.isNotEmpty(this.userModel.getPassword())
                    && StringUtils.isEmpty(this.userNameInput.getText().toString())
                    && StringUtils.isEmpty(this.passwordInput.getText().toString())) {
                this.userNameInput.setText(this.userModel.getUserName());
                this.passwordInput.setText(this.userModel.getPassword());
                this.userNameInput.requestFocus();
                this.userNameInput.setSelection(this.userModel.getUserName().length());
            }
        }
        super.onResume();
    }
}
