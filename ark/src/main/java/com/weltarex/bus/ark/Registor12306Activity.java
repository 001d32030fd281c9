/*
 * Drives sign-up for a 12306 account: it collects name, ID card number, phone, password and a
 * captcha, checks them locally, and runs the registration in the background. Each unit of work is
 * keyed by a tag string. doTaskInBackground does the network or agent call for a tag, and
 * onTaskFinished applies that tag's result on the screen. A successful registration saves the
 * returned user code, password and phone in PrefsHelper, then starts the bind task, which reads
 * those saved values back. It then leaves either through Navigator or through the success screen.
 * A fresh captcha image is fetched at start, on tapping the captcha button, and after any failed
 * registration.
 */
package com.weltarex.bus.ark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.api.PullEmailTask;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.IdCardValidator;
import com.weltarex.bus.ark.util.StringUtils;

import org.json.JSONObject;

public class Registor12306Activity extends BaseActivity {
	private LinearLayout backLayout;
	private LinearLayout footerLayout;
	private ProgressBar progressBar;
	private EditText nameInput;
	private EditText idCardInput;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText codeInput;
	private ImageButton captchaButton;
	private Button submitButton;
	/**
	 * These tags are the only way the task callbacks tell tasks apart, so each must stay distinct.
	 */
	private final String loadRangeCodeTaskKey = "LOAD_RANGECODE_TASK";
	private final String boundUserTaskKey = "BOUND_12306_USER";
	private final String pullEmailTaskKey = "PULL_EmailUSER12306";
	private final String registTaskKey = "REGIST12306";
	private TaskLoader rangeCodeTask = null;
	private TaskLoader boundUserTask = null;
	private TaskLoader pullEmailTask = null;
	private TaskLoader registTask = null;
	/**
	 * Set from the "isFromLogin" intent extra, which defaults to false when absent. It decides
	 * whether a successful registration goes back through Navigator or on to
	 * RegistorSuccessActivity.
	 */
	private boolean fromLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		backLayout = (LinearLayout) findViewById(R.id.header);
		footerLayout = (LinearLayout) findViewById(R.id.footer);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		nameInput = (EditText) findViewById(R.id.name_edit);
		idCardInput = (EditText) findViewById(R.id.idcard_edit);
		phoneInput = (EditText) findViewById(R.id.phone_edit);
		passwordInput = (EditText) findViewById(R.id.password_edit);
		codeInput = (EditText) findViewById(R.id.code_edit);
		captchaButton = (ImageButton) findViewById(R.id.code_btn);
		submitButton = (Button) findViewById(R.id.ok_btn);

		fromLogin = getIntent().getBooleanExtra("isFromLogin", false);
		backLayout.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
		captchaButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		loadRangeCode();
	}

	/**
	 * Showing the spinner here pairs with hiding it in onTaskFinished, which happens only when a
	 * non-null drawable arrives; a captcha load that returns null leaves the spinner showing.
	 */
	private void loadRangeCode() {
		startTask(rangeCodeTask, loadRangeCodeTaskKey, false);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void doTaskInBackground(String tag, TaskResult result) {
		super.doTaskInBackground(tag, result);
		// Only the captcha and registration branches store data in the result. The bind and
		// pull-email branches run for their side effects.
		if (tag.equals(loadRangeCodeTaskKey)) {
			TicketAgent ticketAgent = new TicketAgent();
			result.setData(ticketAgent.getRangeCodeImage(this));

		} else if (tag.equals(boundUserTaskKey)) {
			UserApi userApi = new UserApi();
			UserWeltarexModel weltarexData = ARKApplication.getWeltarexUser();
			// These keys are written in onTaskFinished right after a successful registration,
			// which is why the bind task is started only after those puts.
			String m_username = PrefsHelper.getString("userName_12306_encoded");
			String m_password = PrefsHelper.getString("userPwd_12306_encoded");
			userApi.bindUser(weltarexData.getMobile(),
					weltarexData.getPassword(), weltarexData.getMobile(),
					m_username, m_password);

		} else if (tag.equals(pullEmailTaskKey)) {
			PullEmailTask pullEmailTask = new PullEmailTask();
			pullEmailTask.pullEmailUser();

		} else if (tag.equals(registTaskKey)) {
			TicketAgent ticketAgent = new TicketAgent();
			// The ID type argument is fixed to the ID card value and the device id is appended.
			// The rest of the fields are read straight from the inputs at the moment the task
			// runs.
			AgentResult2 agentResult = ticketAgent.regist12306(this, "",
					nameInput.getText().toString(), "身份证",
					idCardInput.getText().toString(), phoneInput.getText()
							.toString(), passwordInput.getText().toString(),
					codeInput.getText().toString(), "", "0",
					StringUtils.getDeviceId());
			result.setData(agentResult);
		}
	}

	@Override
	public final void onTaskCanceled(final String tag) {
		super.onTaskCanceled(tag);
		stopTask(tag);
	}

	@Override
	protected final void onTaskFinished(String tag, TaskResult result) {
		super.onTaskFinished(tag, result);
		if (tag.equals(loadRangeCodeTaskKey)) {
			Drawable drawable = (Drawable) result.getData();
			if (drawable != null) {
				captchaButton.setBackgroundDrawable(drawable);
				progressBar.setVisibility(View.GONE);
				// A new image makes any earlier typed code meaningless, so the code field is
				// cleared with it.
				codeInput.setText("");
			}
		} else if (tag.equals(registTaskKey)) {
			// A null result ends here with no message and no new captcha.
			if (result.getData() != null) {
				AgentResult2 agentResult = (AgentResult2) result.getData();
				// Success requires both status 1 and non-null data. Any other outcome shows the
				// agent's message and reloads the captcha, so the user retypes a code for a fresh
				// image.
				if (agentResult.getStatus() == 1
						&& agentResult.getData() != null) {
					JSONObject jsonObject = (JSONObject) agentResult.getData();
					JSONObject object = jsonObject.optJSONObject("user");
					// The username key receives the server's "userCode", not what was typed. The
					// password and phone come from the form.
					PrefsHelper.putString("userName_12306_encoded",
							object.optString("userCode"));
					PrefsHelper.putString("userPwd_12306_encoded", passwordInput
							.getText().toString());
					PrefsHelper.putString("userphone_12306_encoded", phoneInput.getText()
							.toString());
					super.showMessage(getApplication().getString(R.string.bound_success));

					PrefsHelper.remove("boundStatus");
					startTask(boundUserTask, boundUserTaskKey, false);

					// Finishing after starting RegistorSuccessActivity keeps the back button from
					// returning to the filled form.
					if (fromLogin) {
						Navigator.finishRegist(this);
					} else {
						Intent intent = new Intent(Registor12306Activity.this,
								RegistorSuccessActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					super.showMessage(agentResult.getMessage());
					loadRangeCode();
				}
			}
		}
	}

	@Override
	public final void showMessage(String message) {
		super.showMessage(message);

	}

	@Override
	protected final void onTaskError(String tag, TaskResult task) {
		super.onTaskError(tag, task);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK, request 22 re-runs the bind and closes this screen, and request 24 only
		// closes it. Any other code or result is ignored.
		switch (requestCode) {
		case 22:
			if (resultCode == Activity.RESULT_OK) {
				PrefsHelper.remove("boundStatus");
				startTask(boundUserTask, boundUserTaskKey, false);
				finish();
			}
			break;

		case 24:
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.code_btn: {// 获取验证码
			loadRangeCode();
			break;
		}
		case R.id.ok_btn: {
			// An empty message means every check passed. The checks run in order and only the
			// first failure is reported. For example, with both name and phone empty, only the
			// name message appears.
			String message = "";
			IdCardValidator validator = new IdCardValidator();
			if (StringUtils.isEmpty(nameInput
					.getText().toString())) {
				message = "乘客姓名不能为空";
			} else if (StringUtils.isEmpty(idCardInput
					.getText().toString())) {
				message = "身份证号不能为空";
			} else if (StringUtils.isEmpty(phoneInput
					.getText().toString())) {
				message = "手机号不能为空";
			} else if (StringUtils.isEmpty(passwordInput
					.getText().toString())) {
				message = "密码不能为空";
			} else if (StringUtils.isEmptyText(codeInput
					.getText())) {
				message = "请输入验证码";
			} else if (!validator.validate(idCardInput
					.getText().toString())) {
				message = "请填写正确的证件号码";
			} else if (passwordInput
					.getText().toString().length() < 6) {
				message = "密码长度必须大于6位";
			}

			if (StringUtils.isEmpty(message)) {
				startTask(registTask, registTaskKey, true);
			} else {
				super.showMessage(message);
			}

			break;
		}
		case R.id.footer: {
			Navigator.openFooterPage(this, false , true);
			break;
		}
		case R.id.header: {// 取消
			finish();
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the bind, captcha and pull-email tasks before the base teardown runs.
		cancelTask(boundUserTask);
		cancelTask(rangeCodeTask);
		cancelTask(pullEmailTask);
		super.onDestroy();
	}
}
