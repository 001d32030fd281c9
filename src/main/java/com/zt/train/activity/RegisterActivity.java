/*
 * Registers a new account by reusing the passenger form from PassengerActivity and adding account,
 * password and confirmation fields. Input is checked field by field as the user types through
 * onHideError, and checked again in full on submit through validateInput. A valid submit fills the
 * shared User, sends it to MonitorService.register, and after a short delay opens the login page
 * and closes this screen.
 */
package com.zt.train.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.widget.EditLayout;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

public class RegisterActivity extends PassengerActivity{
	private EditLayout accountLayout;
	private EditLayout passwordLayout;
	private EditLayout passwordConfirmLayout;
	/**
	 * One leading letter followed by 5 to 29 letters, digits or underscores, so 6 to 30 characters
	 * in total. For example, "a12345" matches and "1abcde" does not.
	 */
	private final String accountPattern = "^[A-Za-z]{1}([A-Za-z0-9]|[_]){5,29}$";
	/**
	 * Reused across submits, so a retry after a failed registration overwrites the same object.
	 */
	private final User user = new User();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initTitle("注册12306账户", R.drawable.icon_help_normal);
		initViews();
	}
	
	/**
	 * The parent builds the shared passenger fields first; this screen then hides the fields it
	 * does not need and registers itself as the hide-error rule for the three new fields.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		accountLayout = (EditLayout) findViewById(R.id.passenger_edit_account);
		passwordLayout = (EditLayout) findViewById(R.id.passenger_edit_password);
		passwordConfirmLayout = (EditLayout) findViewById(R.id.passenger_edit_password_confirm);

		verificationLayout.setVisibility(View.GONE);
		passengerTypeEdit.setVisibility(View.VISIBLE);
		emailEdit.setVisibility(View.GONE);
		idNoDivider.setVisibility(View.VISIBLE);
		phoneDivider.setVisibility(View.VISIBLE);
		accountLayout.setErrorTip("请输入6-30位数字或字母，并以字母开头");
		passwordLayout.setErrorTip("密码不能少于6位,并同时包含数字和字母");
		passwordConfirmLayout.setErrorTip("两次输入的密码不一致，请重新输入");
		accountLayout.mEditText.setSingleLine();
		passwordLayout.mEditText.setSingleLine();
		passwordConfirmLayout.mEditText.setSingleLine();
		passwordLayout.mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordConfirmLayout.mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		accountLayout.setOnHideErrorRule(this);
		passwordLayout.setOnHideErrorRule(this);
		passwordConfirmLayout.setOnHideErrorRule(this);
		studentLayout.setVisibility(View.GONE);
		AppViewUtil.setClickListener(this, R.id.submit, this);
		idNoEdit.setBackgroundColor(Color.WHITE);
		phoneEdit.setBackgroundColor(Color.WHITE);
		passengerTypeEdit.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Checks run in order: account, password, then the match between the two passwords. Only one
	 * message is shown, and the parent's passenger checks run only if all three pass.
	 */
	@Override
	protected boolean validateInput(){
		boolean valid = false;
		if(!accountLayout.getEditText().matches(accountPattern)){
			showToastMessage("账号不能少于6位,并以字母开头");
		}else if(!PubFun.verify12306Pwd(passwordLayout.getEditText())){
			showToastMessage("密码不能少于6位,并同时包含数字和字母");
		}else if(!passwordLayout.mEditText.getText().toString().equals(
				passwordConfirmLayout.mEditText.getText().toString())){
			showToastMessage("两次密码不一致,请重新输入");
		}else{
			valid = super.validateInput();
		}
		return valid;
	}
	
	/**
	 * A well-formed account also starts an asynchronous check that the name is free, and the
	 * field's tip is updated again when that check answers. A malformed account falls through to
	 * the final return false.
	 */
	@Override
	public boolean onHideError(View view, String content) {
		int id = view.getId();
		if(id == R.id.passenger_edit_account){
			if(content.matches(accountPattern)){
				checkAccountExists(content);
				return true;
			}
		}else if(id == R.id.passenger_edit_password){
			return PubFun.verify12306Pwd(content);
		}else if(id == R.id.passenger_edit_password_confirm){
			return passwordLayout.mEditText.getText().toString().equals(
					passwordConfirmLayout.mEditText.getText().toString());
		}else{
			return super.onHideError(view, content);
		}
		return false;
	}
	
	/**
	 * The cast holds because submitRegister passes the User field. Account and password are
	 * trimmed before being stored.
	 */
	@Override
	protected Passenger fillPassenger(Passenger p){
		super.fillPassenger(p);
		User u = (User) p;
		u.setLogin(accountLayout.getEditText().trim());
		u.setPassword(passwordLayout.getEditText().trim());
		return u;
	}
	
	/**
	 * On success the server's message is shown, and the 800 ms delay leaves it visible before the
	 * screen is replaced by login. On error only the progress dialog is closed.
	 */
	private void registerAccount(final User user){
		showProgressDialog("请稍候");
		MonitorService.getInstance().register(user,new ZTCallbackBase<String>() {
			@Override
			public void onSuccess(String tag) {
				super.onSuccess(tag);
				dissmissDialog();
				showToastMessage(tag);
				accountLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						gotoLogin(user);
					}
				}, 800);
			}

			@Override
			public void onError(TZError tzError) {
				super.onError(tzError);
				dissmissDialog();
			}
		});
	}
	
	private void submitRegister(){
		if(validateInput()){
			fillPassenger(user);
			registerAccount(user);
		}
	}
	
	protected void gotoLogin(User user){
		// the 12306 login is the app's login page, opened with the new account's name
		TrainNavigator.openT6Login(this, user);
		finish();
	}
	
	/**
	 * Submit is handled here first, and then the parent still gets the click for its own views.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == 0){
			
		}else if(id == R.id.submit){
			submitRegister();
		}

		super.onClick(view);
	}
	
	/**
	 * On success the account tip is cleared but kept invisible so the layout does not shift. On
	 * error the tip shows the service's message.
	 */
	private void checkAccountExists(String account){
		MonitorService.getInstance().checkUserName(account,new ZTCallbackBase<Boolean>() {
			@Override
			public void onSuccess(Boolean tag) {
				super.onSuccess(tag);
				accountLayout.setErrorTip("");
				accountLayout.mErrorTip.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onError(TZError e) {
				super.onError(e);
				accountLayout.setErrorTip(e.getMessage());
				accountLayout.mErrorTip.setVisibility(View.VISIBLE);
			}
		});
	}

    @Override
    protected String zxGeneratePageId() {
        return "10320669255";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669285";
    }
}
