/*
 * Backs a form for entering a passenger: name, sex, ID type and number, phone, and passenger type.
 * For students it also takes school and discount-section details. initViews binds every field,
 * sets the error tips and registers this activity as the blur-check rule and click listener.
 * onHideError checks one field when it loses focus, while validateInput checks the whole form in a
 * fixed order and toasts the first failure. Choice fields open a dialog whose answer arrives in
 * onClick(Bundle, DialogInterface, int), with pendingFieldId saying which list it indexes;
 * province, school and discount stations open a picker page whose Note returns in
 * onActivityResult, keyed by the view id masked to 16 bits. fillPassenger then copies the selected
 * Notes and the typed text into a Passenger.
 */
package com.zt.train.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.dialog.CommonDialogFactory;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.model.Passenger;
import com.zt.base.utils.IDCard;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.widget.EditLayout;
import com.zt.train.R;
import com.zt.train.config.ZTService;
import com.zt.train.helper.TrainNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑和新建用户
 */
public class PassengerActivity extends ZTBaseActivity implements
		CommonDialogFactory.OnDialogClickListener, EditLayout.OnShowErrorRule {
	// 姓名,电话，证件号码输入框
	protected EditLayout nameEdit, sexEdit, idTypeEdit, idNoEdit, phoneEdit,
			emailEdit, passengerTypeEdit;

	protected View idNoDivider, phoneDivider;

	// 学生附加项，在乘客类型为学生时显示
	protected View studentLayout;

	protected EditLayout schoolProvinceEdit, // 省份
			schoolNameEdit, // 学校
			studentNoEdit, // 学号
			schoolLengthEdit, // 学制
			entranceYearEdit; // 入学年份

	// 优惠项
	protected EditLayout privilegeCardEdit, // 优惠卡号
			privilege1Edit, // 优惠区间1
			privilege2Edit; // 优惠区间2
	// 实名项
	protected View verificationLayout; // 实名项
	protected TextView verificationText; // 实名项文本
	protected ImageView verificationHelp; // 实名项帮助

	// 需要使用的默认值
	protected final  NoteList sexTypes = ZTConfig.getNoteList("sexTypes"); // 性别类型

	/**
	 * The option lists are read from configuration when the instance is built; every selected Note
	 * below is an entry of one of them, and dialog indices map straight into them.
	 */
	protected final  NoteList cardTypes = ZTConfig.getNoteList("cardTypes"); // 证件类型

	protected final NoteList passengerTypes = ZTConfig.getNoteList("passengerTypes");

	protected final NoteList schoolSystems = ZTConfig.getNoteList("schoolSystems"); // 学制类型

	protected final NoteList enterYears = ZTConfig.getNoteList("enterYears");

	protected final NoteList provinces = ZTConfig.getNoteList("province");// 国内省市

	protected NoteList schoolList; // 对应学校列表

	/**
	 * Default picks by code; ID type "1" is the case that onHideError and validateInput check as
	 * an ID card. initViews calls getName on each of these defaults, so the configured lists must
	 * hold these codes.
	 */
	protected Note sex = sexTypes.getByCode("M"), // 选中的性别
			idType = cardTypes.getByCode("1"), // 选中的证件
			passengerType = passengerTypes.getByCode("1"); // 选中的乘客类型

	/**
	 * Province, school and the two discount stations start null and are set from picker results in
	 * onActivityResult or by the edit subclass; fillPassenger skips any that is still null.
	 */
	protected Note schoolProvince, // 学校省份
			school, // 学校
			schoolSystem = schoolSystems.getByCode("4"), // 学制
			enterYear = enterYears.getByCode("2015"), // 入学年份
			privilegeFrom, // 优惠区间起点
			privilegeTo; // 优惠区间终点

	/**
	 * Id of the field whose choice dialog is open, written by showSelectDialog and read by the
	 * dialog callback; 0 matches no field, so a callback before any dialog changes nothing.
	 */
	protected int pendingFieldId = 0; // 当前编辑项

	/**
	 * Call after the content view is set: every field bound here is used at once, so a layout
	 * lacking any of these ids fails inside this method.
	 */
	protected void initViews(){
		nameEdit = (EditLayout) findViewById(R.id.passenger_edit_name);
		sexEdit = (EditLayout) findViewById(R.id.passenger_edit_sex);
		idTypeEdit = (EditLayout) findViewById(R.id.passenger_edit_id_type);
		idNoEdit = (EditLayout) findViewById(R.id.passenger_edit_id_no);
		phoneEdit = (EditLayout) findViewById(R.id.passenger_edit_phone);
		emailEdit = (EditLayout) findViewById(R.id.passenger_edit_email);
		passengerTypeEdit = (EditLayout) findViewById(R.id.passenger_edit_passenger_type);
		idNoDivider = findViewById(R.id.passenger_edit_id_no_divider);
		phoneDivider = findViewById(R.id.passenger_edit_phone_divider);
		studentLayout = findViewById(R.id.passenger_edit_layout_student);
		schoolProvinceEdit = (EditLayout) findViewById(R.id.passenger_edit_school_province);
		schoolNameEdit = (EditLayout) findViewById(R.id.passenger_edit_school_name);
		studentNoEdit = (EditLayout) findViewById(R.id.passenger_edit_student_no);
		schoolLengthEdit = (EditLayout) findViewById(R.id.passenger_edit_len_school);
		entranceYearEdit = (EditLayout) findViewById(R.id.passenger_edit_entrance_year);
		privilegeCardEdit = (EditLayout) findViewById(R.id.passenger_edit_privilege_card);
		privilege1Edit = (EditLayout) findViewById(R.id.passenger_edit_privilege_1);
		privilege2Edit = (EditLayout) findViewById(R.id.passenger_edit_privilege_2);
		verificationLayout = findViewById(R.id.passenger_edit_verification_layout);
		verificationText = (TextView) findViewById(R.id.passenger_edit_verification_text);
		verificationHelp = (ImageView) findViewById(R.id.passenger_edit_verification_help);

		// Each tip is shown when onHideError returns false for that field.
		nameEdit.setErrorTip("姓名不能为空");
		phoneEdit.setErrorTip("请输入有效的11位手机号码");
		idNoEdit.setErrorTip("请输入正确的证件号码");
		schoolProvinceEdit.setErrorTip("请选择学校省份");
		schoolNameEdit.setErrorTip("请选择学校");
		studentNoEdit.setErrorTip("学号不能为空");
		privilege1Edit.setErrorTip("请选择优惠区间");
		privilege2Edit.setErrorTip("请选择优惠区间");

		// 设置失去焦点时候的校验规则
		nameEdit.setOnHideErrorRule(this);
		phoneEdit.setOnHideErrorRule(this);
		idNoEdit.setOnHideErrorRule(this);
		schoolProvinceEdit.setOnHideErrorRule(this);
		schoolNameEdit.setOnHideErrorRule(this);
		studentNoEdit.setOnHideErrorRule(this);
		privilege1Edit.setOnHideErrorRule(this);
		privilege2Edit.setOnHideErrorRule(this);
		// Seeds the choice fields with the default Notes' names so the text matches the selected
		// state before any dialog opens.
		sexEdit.setEditText(sex.getName());
		idTypeEdit.setEditText(idType.getName());
		passengerTypeEdit.setEditText(passengerType.getName());
		schoolLengthEdit.setEditText(schoolSystem.getName());
		entranceYearEdit.setEditText(enterYear.getName());

		// 设置点到的事件
		sexEdit.setOnClickListener(this);
		idTypeEdit.setOnClickListener(this);
		passengerTypeEdit.setOnClickListener(this);
		schoolProvinceEdit.setOnClickListener(this);
		schoolNameEdit.setOnClickListener(this);
		schoolLengthEdit.setOnClickListener(this);
		entranceYearEdit.setOnClickListener(this);
		privilege1Edit.setOnClickListener(this);
		privilege2Edit.setOnClickListener(this);
		// 隐藏优惠卡号
		privilegeCardEdit.setVisibility(View.GONE);
	}

	/**
	 * editlayout失去焦点的时候校验，如果返回的getContent中错误，则显示错误提示内容
	 */
	@Override
	public boolean onHideError(View parent, String getContent) {
		boolean result = true;
		// The field is identified by the parent view's id, and any id without a rule counts as
		// invalid. The ID number check follows the currently selected idType: with type "C" the
		// number goes through PubFun.checkHMCard, and any code other than 1, C, G or B rejects
		// every number.
		int id = parent.getId();

		if (id == R.id.passenger_edit_name) {
			result = !TextUtils.isEmpty(getContent.trim());
		} else if (id == R.id.passenger_edit_phone) {
			result = isPhoneValid(getContent);
		} else if (id == R.id.passenger_edit_id_no) {
			String content = getContent.trim();
			String cardType = idType.getCode();
			if ("1".equals(cardType)) { // 身份证
				result = new IDCard().Verify(content);
			} else if ("C".equals(cardType)) { // 港澳证件
				result = PubFun.checkHMCard(content);
			} else if ("G".equals(cardType)) { // 台湾
				result = PubFun.checkTWCard(content);
			} else if ("B".equals(cardType)) { // 护照
				result = PubFun.checkpassport(content);
			} else {
				result = false;
			}
		} else if (id == R.id.passenger_edit_school_province) {
			result = !TextUtils.isEmpty(getContent);
		} else if (id == R.id.passenger_edit_school_name) {
			// A school counts as valid only once a province has been picked as well.
			result = !TextUtils.isEmpty(schoolProvinceEdit.getEditText())
					&& !TextUtils.isEmpty(getContent);
		} else if (id == R.id.passenger_edit_student_no) {
			result = !TextUtils.isEmpty(getContent.trim());
		} else if (id == R.id.passenger_edit_privilege_1) {
			result = !TextUtils.isEmpty(getContent);
		} else if (id == R.id.passenger_edit_privilege_2) {
			result = !TextUtils.isEmpty(getContent);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 验证输入信息合法,如果不合法给出对应的提示
	 */
	protected boolean validateInput() {
		// Checks run in order and stop at the first failure with its own toast: name, ID number
		// for the selected type, phone, then student fields only while the student layout is
		// visible. Unlike onHideError, an ID type outside 1, C, G and B skips the number check
		// here. For example, a filled name with type "B" and a bad passport number returns false
		// with the passport toast before the phone is read.
		boolean result = false;

		// 1. 校验姓名
		if (TextUtils.isEmpty(nameEdit.getEditText().trim())) {
			showToastMessage("请输入姓名");
		} else {
			// 1.1. 校验证件号码
			String content = idNoEdit.getEditText().trim();
			String cardType = idType.getCode();

			// 1.2. 分类校验是否正确
			if ("1".equals(cardType)) { // 身份证
				if (!new IDCard().Verify(content)) {
					showToastMessage("请输入有效的18位身份证号");
					return result;
				}
			} else {
				if ("C".equals(cardType)) { // 港澳证件
					if (!PubFun.checkHMCard(content)) {
						showToastMessage("请输入有效港澳证件号");
						return result;
					}
				} else if ("G".equals(cardType)) { // 台湾
					if (!PubFun.checkTWCard(content)) {
						showToastMessage("请输入有效台湾证件号");
						return result;
					}
				} else if ("B".equals(cardType)) { // 护照
					if (!PubFun.checkpassport(content)) {
						showToastMessage("请输入有效护照号");
						return result;
					}
				}
			}

			// 校验电话
			if (isPhoneValid(phoneEdit.getEditText().trim())) {
				// 如果用户类型为学生类型
				if (studentLayout.getVisibility() == View.VISIBLE) {
					// 1.2. 省份
					if (TextUtils.isEmpty(schoolProvinceEdit.getEditText())) {
						showToastMessage("请选择学校省份");
						return result;
					}

					// 1.3. 学校
					if (TextUtils.isEmpty(schoolNameEdit.getEditText())) {
						showToastMessage("请选择学校");
						return result;
					}

					// 1.4. 学号
					if (TextUtils.isEmpty(studentNoEdit.getEditText().trim())) {
						showToastMessage("请输入学号");
						return result;
					}

					// 1.5. 优惠区间
					if (TextUtils.isEmpty(privilege1Edit.getEditText())
							|| TextUtils.isEmpty(privilege2Edit.getEditText())) {
						showToastMessage("请选择优惠区间");
						return result;
					}
				}

				result = true;

			} else {
				// Reached when isPhoneValid rejects the trimmed phone; the call is virtual, so a
				// subclass decides which phones end up here.
				showToastMessage("请输入有效的11位手机号码");
				return false;
			}
		}
		return result;
	}

	/**
	 * 校验电话
	 */
	protected boolean isPhoneValid(String content) {
		// Empty input and input that RegularUtil.isMobileNo rejects both fail.
		return !TextUtils.isEmpty(content) && RegularUtil.isMobileNo(content);
	}

	/**
	 * 将界面上的内容填充到对象中
	 */
	protected Passenger fillPassenger(final Passenger passenger) {
		// Writes into and returns the same object it is given, so the caller's instance is
		// changed. Each selected Note supplies both code and display name. Student fields are
		// written whenever the layout is not GONE, and a null province, school, system, year or
		// station leaves that field of the passenger as it was.
		passenger.setName(nameEdit.getEditText().trim());
		passenger.setSex_name(sex.getName());
		passenger.setSex(sex.getCode());
		passenger.setBirthday("1970-01-01"); // 界面不填写出生日期，使用固定值
		passenger.setId_type(idType.getCode());
		// The name and card number are trimmed, but the mobile is stored exactly as typed.
		passenger.setId_no(idNoEdit.getEditText().trim());
		passenger.setMobile(phoneEdit.getEditText());
		passenger.setType(passengerType.getCode());

		// 如果显示学生信息的话
		if (View.GONE != studentLayout.getVisibility()) {
			if (null != schoolProvince) {
				passenger.setSchool_province_name(schoolProvince.getName());
				passenger.setSchool_province(schoolProvince.getCode());
			}
			if (null != school) {
				passenger.setSchool_code(school.getCode());
				passenger.setSchool_name(school.getName());
			}
			// The student number and discount card number are copied untrimmed, and the card
			// number comes from a field that initViews hides.
			passenger.setSchool_id(studentNoEdit.getEditText());
			if (null != schoolSystem) {
				passenger.setSchool_system(schoolSystem.getCode());
			}
			if (null != enterYear) {
				passenger.setSchool_enter_year(enterYear.getCode());
			}
			passenger.setSchool_preference_no(privilegeCardEdit.getEditText());
			if (null != privilegeFrom) {
				passenger.setSchool_preference_from_name(privilegeFrom.getName());
				passenger.setSchool_preference_from(privilegeFrom.getCode());
			}

			if (null != privilegeTo) {
				passenger.setSchool_preference_to_name(privilegeTo.getName());
				passenger.setSchool_preference_to(privilegeTo.getCode());
			}
		}

		return passenger;
	}

	/**
	 * 状态列表类显示
	 */
	public void showSelectDialog(int fieldId) {
		// 设置对应的FieldId
		pendingFieldId = fieldId;

		// For each known field the current pick is wrapped in a one-item list so the NoteList can
		// mark it in the boolean array that preselects the dialog row.
		String title = null;
		NoteList list = null;
		boolean[] selectedArray = null;
		List<Note> selectedData = new ArrayList<Note>();

		if (fieldId == R.id.passenger_edit_sex) { // 性别
			title = "选择性别";
			selectedData.add(sex);
			list = sexTypes;
			selectedArray = list.getSelectArray(selectedData);
		} else if (fieldId == R.id.passenger_edit_id_type) { // 证件类型
			title = "选择证件类型";
			selectedData.add(idType);
			list = cardTypes;
			selectedArray = list.getSelectArray(selectedData);
		} else if (fieldId == R.id.passenger_edit_passenger_type) { // 旅客类型
			title = "选择旅客类型";
			selectedData.add(passengerType);
			list = passengerTypes;
			selectedArray = list.getSelectArray(selectedData);
		} else if (fieldId == R.id.passenger_edit_len_school) { // 学制
			title = "选择学制";
			selectedData.add(schoolSystem);
			list = schoolSystems;
			selectedArray = list.getSelectArray(selectedData);
		} else if (fieldId == R.id.passenger_edit_entrance_year) { // 入学年份
			title = "选择入学年份";
			selectedData.add(enterYear);
			list = enterYears;
			selectedArray = list.getSelectArray(selectedData);
		}

		// The chosen index comes back in onClick(Bundle, DialogInterface, int), where
		// pendingFieldId tells which list it indexes.
		CommonDialogFactory dialogFactory = new CommonDialogFactory(this);
		dialogFactory.setTitle(title).setContentType(3).setListLimit(1)
				.setContentData(list.getLabels()).setListSelected(selectedArray)
				.setListener(this).create().show();
	}

	/**
	 * 点击的时候跳分组页面
	 */
	public void startSelectActivity(int requestCode, String type, String code) {
		// Request codes are masked to their low 16 bits because Android activity request codes
		// must fit in 16 bits; a view id of 0x7f0a0123 becomes 0x0123, and onActivityResult masks
		// the same ids to match.
		TrainNavigator.openSelectPage(this, requestCode & 0xFFFF, type, code);
	}

	/**
	 * select indexes the same list that showSelectDialog displayed for pendingFieldId, so the
	 * index lines up. Picking passenger type code "3" shows the student section and any other
	 * hides it, after which validateInput and fillPassenger skip the student fields.
	 */
	@Override
	public void onClick(Bundle bundle, DialogInterface dialogInterface, int select) {

		if (pendingFieldId == R.id.passenger_edit_sex) { // 性别
			sex = sexTypes.get(select);
			sexEdit.setEditText(sex.getName());
		} else if (pendingFieldId == R.id.passenger_edit_id_type) { // 证件类型
			idType = cardTypes.get(select);
			idTypeEdit.setEditText(idType.getName());
		} else if (pendingFieldId == R.id.passenger_edit_passenger_type) { // 旅客类型
			passengerType = passengerTypes.get(select);
			passengerTypeEdit.setEditText(passengerType.getName());
			// 如果选择了学生，这里要显示一下
			if ("3".equals(passengerType.getCode())) {
				studentLayout.setVisibility(View.VISIBLE);
			} else {
				studentLayout.setVisibility(View.GONE);
			}
		} else if (pendingFieldId == R.id.passenger_edit_len_school) { // 学制
			schoolSystem = schoolSystems.get(select);
			schoolLengthEdit.setEditText(schoolSystem.getName());
		} else if (pendingFieldId == R.id.passenger_edit_entrance_year) { // 入学年份
			enterYear = enterYears.get(select);
			entranceYearEdit.setEditText(enterYear.getName());
		}
	}

	@Override
	public void onClick(View v) {
		// Choice fields open the in-page dialog; province, school and the two discount stations
		// open the picker page with a list type and, for schools, the province code. Any other id
		// goes to the base class.
		int id = v.getId();
		// 这里使用if_else，不要使用switch
		if (id == R.id.passenger_edit_sex ||
				id == R.id.passenger_edit_id_type ||
				id == R.id.passenger_edit_passenger_type ||
				id == R.id.passenger_edit_len_school ||
				id == R.id.passenger_edit_entrance_year) { // 选择类型
			showSelectDialog(id);
		} else if (id == R.id.passenger_edit_school_province) { // 省份
			startSelectActivity(id & 0xFFFF, "province", "");
		} else if (id == R.id.passenger_edit_school_name) { // 学校
			// Two guards: no province text yet, or province text present but the school list empty
			// or missing, or no province Note. Either way a toast is shown instead of the picker.
			if (TextUtils.isEmpty(schoolProvinceEdit.getEditText())) {
				showToastMessage("请先选择省份");
			} else if (schoolList == null || schoolList.isEmpty() || schoolProvince == null) {
				// 异常情况处理
				showToastMessage("请重新先选择省份，并稍后继续");
			} else {
				startSelectActivity(id & 0xFFFF, "schoolList", schoolProvince.getCode());
			}
		} else if (id == R.id.passenger_edit_privilege_1 || id == R.id.passenger_edit_privilege_2) { // 优惠区间
			// Both discount stations use the same city list; the masked id tells onActivityResult
			// which end was picked.
			startSelectActivity(id & 0xFFFF, "all12306City", "");
		} else { // 没有类型的选择
			super.onClick(v);
		}
	}

	// 这里对数据进行回写：参考上面的startActivity
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		// Each picker returns a Note under "DATA", and the masked request code tells which field
		// it fills. A result other than RESULT_OK changes nothing, and the base class is called in
		// every case.
		if (resultCode == RESULT_OK) {
			if (requestCode == (R.id.passenger_edit_school_province & 0xFFFF)) { // 学校省份
				schoolProvince = (Note) data.getExtras().get("DATA");
				// Picking a new province reloads schoolList and clears the school chosen earlier.
				schoolProvinceEdit.setEditText(schoolProvince.getName());
				school = null;
				schoolNameEdit.setEditText("");

				// 到省份时候，选定之后再重新配置学校信息
				schoolList = ZTService.getInstance().getSchool(schoolProvince.getCode());
			} else if (requestCode == (R.id.passenger_edit_school_name & 0xFFFF)) { // 学校
				// Only reachable after onClick checked schoolList and schoolProvince, so the
				// school comes from the current province's list.
				school = (Note) data.getExtras().get("DATA");
				schoolNameEdit.setEditText(school.getName());
			} else if (requestCode == (R.id.passenger_edit_privilege_1 & 0xFFFF)) { // 优惠区间1
				privilegeFrom = (Note) data.getExtras().get("DATA");
				privilege1Edit.setEditText(privilegeFrom.getName());
			} else if (requestCode == (R.id.passenger_edit_privilege_2 & 0xFFFF)) { // 优惠区间2
				privilegeTo = (Note) data.getExtras().get("DATA");
				privilege2Edit.setEditText(privilegeTo.getName());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
