/*
 * Builds on the passenger form to create or edit one passenger. onCreate reads the intent into
 * originalPassenger and a working copy editPassenger, sets the title, binds the views and fills
 * the form from editPassenger. Submitting validates the form, writes it into editPassenger and
 * saves it: as an account common passenger when the intent carries "orderType", otherwise through
 * MonitorService with both copies. On success the intent's passengers plus the saved one are
 * returned and the page finishes. The phone may stay empty here, and status 1 locks the name and
 * ID type.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.model.Passenger;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;
import com.zt.train.config.ZTService;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;

/**
 * 编辑和新建用户
 */
public class PassengerEditActivity extends PassengerActivity {
	/**
	 * True only when no "passenger" extra arrived; both passenger objects are then new and empty.
	 */
	protected boolean isNewPassenger;// 是否是新建用户

	// 原始对象，编辑修改过的对象
	protected Passenger originalPassenger, editPassenger;

	// The ticket types, coded as the passenger types are.
	private final NoteList ticketTypes = ZTConfig.getNoteList("tickTypes");

	/**
	 * readIntent must run first because setupTitle reads isNewPassenger and fillForm reads
	 * editPassenger; initViews must run before fillForm, which writes into the bound fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());

		// 读取参数数据
		readIntent(getIntent());

		setupTitle();

		// 初始化界面数据
		initViews();

		// 填充数据
		fillForm(editPassenger);
		addUmentEventWatch("ZLAP");
	}

	protected int getLayoutId() {
		return R.layout.activity_zl_passenger_edit;
	}

	protected void readIntent(Intent data) {
		// An existing passenger is cloned so edits go to editPassenger while originalPassenger
		// keeps the values passed to the save call. For a new one, a ticket name found in
		// ticketTypes sets the passenger type code, which fillForm then shows.
		originalPassenger = (Passenger) data.getSerializableExtra("passenger");
		if (originalPassenger == null) {
			isNewPassenger = true;
			editPassenger = new Passenger();
			originalPassenger = new Passenger();
			// An order form asks for a ticket by its name (儿童票): the new passenger is of its type.
			Note asked = ticketTypes.getByName(data.getStringExtra("ticketType"));
			if (asked != null) {
				editPassenger.setType(asked.getCode());
			}
		} else {
			editPassenger = originalPassenger.clone();
		}
	}

	protected void setupTitle() {
		// 设置标题
		if (isNewPassenger) {
			initTitle("新增乘客");
		} else {
			initTitle(getString(R.string.title_edit_passenger));
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The phone hint is cleared and email hidden; the submit button is the only listener added
		// here.
		phoneEdit.mEditText.setHint("");// 隐藏Hint
		emailEdit.setVisibility(View.GONE);// 隐藏email


		AppViewUtil.setClickListener(this, R.id.submit, this);
	}

	// 填充数据
	protected void fillForm(final Passenger passenger) {
		// Each coded value is looked up in its list, and when the code is missing the base default
		// stays selected and shown. For a student, the school data loads on a background task
		// behind a progress dialog, while school system and entrance year are set at once from the
		// local lists.
		this.nameEdit.setEditText(passenger.getName());

		Note temp;

		temp = sexTypes.getByCode(passenger.getSex());
		if (temp != null) {
			sex = temp;
		}
		sexEdit.setEditText(sex.getName());

		temp = cardTypes.getByCode(passenger.getId_type());
		if (temp != null) {
			idType = temp;
		}
		idTypeEdit.setEditText(idType.getName());
		idNoEdit.setEditText(passenger.getId_no());

		phoneEdit.setEditText(passenger.getMobile());

		temp = passengerTypes.getByCode(String.valueOf(passenger.getType()));
		if(temp != null){
			passengerType = temp;
		}
		passengerTypeEdit.setEditText(passengerType.getName());

		// Compared as the string "3", the same code that shows the student section in the base
		// dialog callback.
		if ("3".equals(passenger.getType())) {// 如果选择了学生，这里要显示一下
			studentLayout.setVisibility(View.VISIBLE);
			showProgressDialog("请稍后");
			// 学生类型时-------- 学校相关的数据
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				// Runs off the UI thread and only stores the looked-up Notes in fields;
				// onPostExecute, on the UI thread, writes them into the views and closes the
				// dialog.
				protected Void doInBackground(Void... params) {

					NoteList schoolprovincelist = ZTConfig.getNoteList("province");
					NoteList all12306citylist = ZTService.getInstance().all12306City();
					NoteList schooList = ZTService.getInstance().getSchool(passenger.getSchool_province());

					if (null != schoolprovincelist) {
						schoolProvince = schoolprovincelist.getByCode(passenger.getSchool_province());
					}
					if (null != all12306citylist) {
						privilegeFrom = all12306citylist.getByCode(passenger.getSchool_preference_from());
						privilegeTo = all12306citylist.getByCode(passenger.getSchool_preference_to());
					}
					if (null != schooList) {
						school = schooList.getByCode(passenger.getSchool_code());
						schoolList = schooList;
					}

					return null;
				}

				protected void onPostExecute(Void result) {
					if(null != schoolProvince){
						schoolProvinceEdit.setEditText(schoolProvince.getName());
					}
					// With no school matching the stored code, the saved school name is shown as
					// plain text while school stays null.
					if(null != school){
						schoolNameEdit.setEditText(school.getName());
					}else{
						schoolNameEdit.setEditText(passenger.getSchool_name());
					}
					studentNoEdit.setEditText(passenger.getSchool_id());
					if(null != privilegeFrom){
						privilege1Edit.setEditText(privilegeFrom.getName());
					}
					if(null != privilegeTo){
						privilege2Edit.setEditText(privilegeTo.getName());
					}
					dissmissDialog();
				}

			};
			task.execute();

			// 根据学制名称获取学制
			temp = schoolSystems.getByName(passenger.getSchool_system());
			if(temp != null){
				schoolSystem = temp;
			}
			schoolLengthEdit.setEditText(schoolSystem.getName());
			
			// 获取入学年份
			temp = enterYears.getByCode(passenger.getSchool_enter_year());
			if(temp != null){
				enterYear = temp;
			}
			entranceYearEdit.setEditText(enterYear.getName());
		} else {
			studentLayout.setVisibility(View.GONE);
		}

		// 是否能够修改
		if (originalPassenger.getStatus() == 1) {// 不可修改
			nameEdit.mEditText.setEnabled(false);
			idTypeEdit.mEditText.setEnabled(false);
			idTypeEdit.setEnabled(false);

			idTypeEdit.mImageIndicator.setVisibility(View.INVISIBLE);

			nameEdit.mEditText.setTextColor(getResources().getColor(R.color.gray_9));
			idTypeEdit.mEditText.setTextColor(getResources().getColor(R.color.gray_9));

			verificationHelp.setVisibility(View.INVISIBLE);// 不需要显示帮助信息
			verificationText.setTextColor(getResources().getColor(R.color.green));
		} else {// 可以修改
			verificationHelp.setOnClickListener(this);
			verificationHelp.setVisibility(View.VISIBLE);// 显示帮助信息
			verificationText.setTextColor(getResources().getColor(R.color.orange));
		}

		// 显示实名验证文本信息
		verificationText.setText(originalPassenger.getStatus_name());
	}

	@Override
	protected boolean isPhoneValid(String content) {
		// An empty phone passes, and a non-empty one must still pass the base format check;
		// validateInput and onHideError both go through this override.
		if (TextUtils.isEmpty(content)) {
			return true;
		} else {
			return super.isPhoneValid(content);
		}
	}

	/*
	 * 提交到服务器保存数据
	 */
	private void savePassenger() {
		// With "orderType" in the intent the common-passenger path runs and the MonitorService
		// call is skipped. Otherwise the service call's return value is handed to
		// showProgressDialog, and on error the dialog closes while the page stays open.
		String tip = getString(R.string.text_loading);
		if (getIntent().hasExtra("orderType")) {
			saveCommonPassenger(tip);
			return;
		}

		showProgressDialog(tip, MonitorService.getInstance().savePassenger(originalPassenger, editPassenger, new ZTCallbackBase<Object>() {
			@Override
			public void onSuccess(Object monitorTourStrategy) {
				super.onSuccess(monitorTourStrategy);
				dissmissDialog();
				onSubmitSuccess(originalPassenger, editPassenger);
			}

			@Override
			public void onError(TZError mError) {
				super.onError(mError);
				dissmissDialog();
			}
		}));
	}

	/**
	 * A passenger typed in for an agent order (the request names its "orderType") is one of the
	 * account's common passengers, which the agent's passenger picker lists; its id comes back as
	 * "passengerId".
	 */
	private void saveCommonPassenger(String tip) {
		// The passenger is converted with convert2TyPassenger(true) before upload. A failed result
		// toasts the server message and keeps the form open; a good one returns the new id along
		// with the booked list.
		showProgressDialog(tip);
		new UserApiImpl().saveCommonPassenger(editPassenger.convert2TyPassenger(true),
				new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
					@Override
					public void post(ApiReturnValue<String> saved) {
						dissmissDialog();
						if (saved.isOk()) {
							setResult(RESULT_OK, bookedPassengers(editPassenger).putExtra("passengerId", saved.getReturnValue()));
							finish();
						} else {
							showToastMessage(saved.getMessage());
						}
					}
				});
	}

	/** The form's fields, with the names of the ticket and ID types that the lists and order forms show. */
	@Override
	protected Passenger fillPassenger(Passenger passenger) {
		// Base fields are written first; the ticket type then takes the passenger type's code, and
		// its name is looked up in ticketTypes, which shares those codes.
		super.fillPassenger(passenger);
		passenger.setTicket_type(passengerType.getCode());
		passenger.setTicket_type_name(ticketTypes.getByCode(passengerType.getCode()).getName());
		passenger.setId_type_name(idType.getName());
		return passenger;
	}

	/**
	 * 提交输入修改信息
	 */
	private void submitForm() {
		// Nothing is written or sent unless every check in validateInput passes, so a rejected
		// form leaves editPassenger unchanged.
		if (validateInput()) {
			fillPassenger(editPassenger);
			savePassenger();
		}
	}

	/**
	 * Hook run after the MonitorService save; this version returns the booked list and finishes.
	 */
	protected void onSubmitSuccess(Passenger originalPassenger, Passenger submitPassenger) {
		setResult(RESULT_OK, bookedPassengers(submitPassenger));
		finish();
	}

	/**
	 * The form's passengers ("passengers") with the saved one, answered as the forms' picker
	 * answers: type "ZL", the list under "result"; the agent forms read the saved one as
	 * "passengerModel".
	 */
	Intent bookedPassengers(Passenger saved) {
		// Copies the caller's list instead of adding to it and appends the saved passenger last;
		// with no "passengers" extra the list holds just that one.
		ArrayList<Passenger> result = new ArrayList<>();
		ArrayList<Passenger> given = (ArrayList<Passenger>) getIntent().getSerializableExtra("passengers");
		if (given != null) {
			result.addAll(given);
		}
		result.add(saved);
		return new Intent().putExtra("type", "ZL").putExtra("result", result)
				.putExtra("passengerModel", saved.convert2TyPassenger(true));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// After submit or help the click still goes to the base handler, whose branches match
		// neither id and pass it on to its own base class.
		if (id == R.id.submit) {
			submitForm();
		} else if (id == R.id.passenger_edit_verification_help) {
			TrainNavigator.openWebPage(this, getString(R.string.passenger_verification_indicator),
					"http://train.example/help/qa1.html");
		}

		super.onClick(v);
	}

}
