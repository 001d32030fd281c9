/*
 * Lets the user sign in with a phone number and an SMS code, then bind that account to the 12306
 * credentials saved in PrefsHelper. The get-code button starts the taskCode task, and the submit
 * button starts the taskLogin task once validateAndLogin passes. onTaskRun stores each API result
 * in the TaskResult, and onTaskFinish reads it back, matching on the same task name. A sent code
 * disables the button and starts a 120-count Timer. A successful login stores the user in the app
 * and in the "LoginInfo" preferences, returns RESULT_OK and closes the screen.
 */
package com.weltarex.bus.ark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.Timer;

public class BoudWeltaRexActivity extends BaseActivity {

	// 登录的任务名称定义
	private final String taskLogin = "task_login_12306";

	/**
	 * Name of the send-code task; onTaskRun and onTaskFinish compare task names
	 * case-insensitively, so this string and taskLogin must stay distinct.
	 */
	private final String taskCode = "task_rangcode_weltarex";

	// 提交
	Button submitButton;
	// 手机获取
	Button getCodeButton;
	ImageButton backButton;
	ProgressBar progressBar;
	// 手机号
	EditText phoneEdit;
	// 验证码
	EditText codeEdit;
	// 清除电话号码
	ImageButton clearButton;

	private LinearLayout backLayout;

	private UserWeltarexModel userModel = new UserWeltarexModel();

	// 默认手机号
	private String mobile = "";

	// 计时器
	Timer timer = null;
	/**
	 * Set to 120 when a code is sent, at the same moment the Timer starts firing CountdownTask.
	 */
	int countdown = 0;
	/**
	 * These listeners are built with the activity during field initialisation, before onCreate,
	 * and are only attached to the views in onCreate.
	 */
	View.OnFocusChangeListener focusListener = new PhoneFocusListener(this);

	private TextWatcher textWatcher = new PhoneTextWatcher(this);

	View.OnKeyListener keyListener = new CodeKeyListener(this);

	// 隐藏清除电话号码按钮
	static void hideClearButton(BoudWeltaRexActivity activity) {
		// Only valid after onCreate, because clearButton is assigned there.
		activity.clearButton.setVisibility(View.GONE);
	}

	// 登录验证并登录
	final void validateAndLogin() {
		// Checks stop at the first failure, so only one toast shows: for phone "123" and an empty
		// code, only the invalid-phone message appears.
		boolean valide = true;
		if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
			valide = false;
			Toast.makeText(BoudWeltaRexActivity.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
			valide = false;
			String phoneText = getResources().getString(R.string.weltarex_phone_eor_tips);
			showToast(phoneText);
		} else if (StringUtils.isEmpty(codeEdit.getText().toString())) {
			Toast.makeText(BoudWeltaRexActivity.this, "请输入您收到的验证码", Toast.LENGTH_SHORT).show();
			valide = false;
		}
		if (valide) {
			startTask(taskLogin);
		}
	}

	@Override
	protected final void onTaskRun(String taskName, TaskResult result) {
		super.onTaskRun(taskName, result);
		try {
			if (taskName.equalsIgnoreCase(taskLogin)) {
				showProgress("正在绑定");
				UserApi loginQuery = new UserApi();
				// Both values are read straight from the edit texts at run time, so edits made
				// after pressing submit can still reach the request.
				ApiResult<UserWeltarexModel> resultBean = loginQuery.loginByCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
				// Binding uses the account just signed in plus the encoded credentials kept in
				// PrefsHelper. Its return value is not examined, so only the login result decides
				// what onTaskFinish does.
				if (resultBean.isSuccess()) {
					UserApi bindQuery = new UserApi();
					UserWeltarexModel tModel = resultBean.getData();
					// 获取用户名
					String encodedUserName = PrefsHelper.getString("userName_12306_encoded");
					// 获取登录密码
					String encodedUserPWD = PrefsHelper.getString("userPwd_12306_encoded");
					// The mobile number is passed as both the first and the third argument.
					bindQuery.bindAccount(tModel.getMobile(), tModel.getPassword(), tModel.getMobile(), encodedUserName, encodedUserPWD);
					logEvent("validatecode_login");
				}
				// The result is stored whether or not login succeeded, so onTaskFinish can show
				// the server's message on failure.
				result.setData(resultBean);
			} else if (taskName.equalsIgnoreCase(taskCode)) {
				showProgress(getResources().getString(R.string.send_validate_tips));
				UserApi loginQuery = new UserApi();
				ApiResult<String> resultBean = loginQuery.sendValidateCode(phoneEdit.getText().toString());
				result.setData(resultBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null result makes the login branch of onTaskFinish show the format-error toast;
			// the code branch shows nothing for it.
			result.setData(null);
		}
	}

	@Override
	public final void setProgressMessage(String progressDialogMsg) {
		super.setProgressMessage(progressDialogMsg);
		// Forwards the message to the base class and also shows it through showProgress.
		showProgress(progressDialogMsg);
	}

	@Override
	protected final void onTaskFinish(String taskName, TaskResult result) {
		super.onTaskFinish(taskName, result);
		try {
			if (taskName.equalsIgnoreCase(taskLogin)) {
				if (result != null && result.getData() != null) {
					// The cast relies on onTaskRun having stored an ApiResult<UserWeltarexModel>
					// under this task name.
					ApiResult<UserWeltarexModel> resultBean = (ApiResult<UserWeltarexModel>) result.getData();
					if (resultBean == null) {
						showToast("接收数据格式错误");
					}
					if (resultBean.isSuccess()) {
						showToast("绑定成功");
						userModel = resultBean.getData();
						Intent intent = new Intent();
						String phone = phoneEdit.getText().toString();
						if (phone != null && !phone.equals("")) {
							// The user name is replaced by the typed phone number whenever that
							// field is non-empty.
							userModel.setUserName(phone);
						}
						app.setUser(userModel);
						SharedPreferences prefs = getSharedPreferences("LoginInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						// These keys are the ones onCreate reads back to prefill the phone field
						// when no current user exists; commit writes synchronously.
						editor.putString("phoneNumber", userModel.getMobile());
						editor.putString("userName", userModel.getUserName());
						editor.commit();
						Toast.makeText(BoudWeltaRexActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
						// The returned Intent carries no extras, so the caller only learns of
						// success through RESULT_OK.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						showToast(resultBean.getMessage());
						app.setLogin(false);
					}
				} else {
					showToast("接收数据格式错误");
				}
			} else if (taskName.equalsIgnoreCase(taskCode)) {
				if (result != null && result.getData() != null) {
					ApiResult<String> resultBean = (ApiResult<String>) result.getData();
					if (resultBean != null) {
						// A code of 1 means the SMS was sent; any other code shows the server's
						// message and leaves the button enabled.
						if (resultBean.getCode() == 1) {
							showToast("验证码已发送");
							getCodeButton.setEnabled(false);
							timer = new Timer();
							countdown = 120;
							// The first tick comes after 1000 ms and then repeats every 1000 ms,
							// until onDestroy cancels the timer.
							timer.schedule(new CountdownTask(this), 1000, 1000);
						} else {
							showToast(resultBean.getMessage());
						}

					} else {
						showToast("接收数据格式错误");
					}
				}
			}
		} catch (Exception e) {
			// Any exception while handling a result only dismisses the progress indicator.
			dismissProgress();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.te_submit_button:
			validateAndLogin();
			break;
		case R.id.te_phone_clear_button:
			phoneEdit.setText("");
			break;
		case R.id.te_getcode_button:
			// Applies the same phone checks as validateAndLogin but does not require a code.
			if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
				showToast("请输入手机号");
			} else {
				if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
					String phoneText = getResources().getString(R.string.weltarex_phone_eor_tips);
					showToast(phoneText);
				} else {
					startTask(taskCode);
				}
			}
			break;
		case R.id.first_forward_layout:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_weltarex);
		submitButton = (Button) findViewById(R.id.te_submit_button);
		getCodeButton = (Button) findViewById(R.id.te_getcode_button);
		backButton = (ImageButton) findViewById(R.id.te_back_button);
		progressBar = (ProgressBar) findViewById(R.id.te_progress);
		phoneEdit = (EditText) findViewById(R.id.te_phone_edit);
		codeEdit = (EditText) findViewById(R.id.te_code_edit);
		clearButton = (ImageButton) findViewById(R.id.te_phone_clear_button);
		backLayout = (LinearLayout) findViewById(R.id.first_forward_layout);

		// The clear button, submit, get-code and back layout all route to onClick, which tells
		// them apart by view id.
		clearButton.setOnClickListener(BoudWeltaRexActivity.this);
		phoneEdit.addTextChangedListener(textWatcher);
		phoneEdit.setOnFocusChangeListener(focusListener);
		codeEdit.setOnFocusChangeListener(focusListener);
		codeEdit.setOnKeyListener(keyListener);

		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// The "mobile" extra can be of any type, since it is converted with toString.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Object obj = getIntent().getExtras().get("mobile");
			if (obj != null) {
				mobile = obj.toString();
			}
		}
		// Prefill precedence is set by write order: the saved prefs number (used only when there
		// is no current user), then the current user's mobile, then the intent extra, and the last
		// write wins.
		if (app != null) {
			userModel = ARKApplication.getCurrentUser();
			if (userModel == null) {
				SharedPreferences prefs = getSharedPreferences("LoginInfo", MODE_PRIVATE);
				String phoneNumber = prefs.getString("phoneNumber", null);
				if (phoneNumber != null && !phoneNumber.equals("") && phoneNumber.length() > 0) {
					phoneEdit.setText(phoneNumber);
				}
			}
		}
		if (userModel != null) {
			if (StringUtils.isNotEmpty(userModel.getMobile())) {
				phoneEdit.setText(userModel.getMobile());
			}
		}
		if (StringUtils.isNotEmpty(mobile)) {
			phoneEdit.setText(mobile);
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Stops the countdown ticks so they do not keep firing after the activity is gone.
			timer.cancel();
		}
		super.onDestroy();
	}
}
