/*
 * Shows a form for adding a new passenger or editing an existing one, then checks, de-duplicates
 * and stores it through PassengerDao. onCreate reads the passenger, the allowed document types and
 * the title mode from the launching Intent, fills the fields, and shows or hides the birth,
 * document-type and document-number rows by ticket and document type. Every click goes through
 * onClick. The document-type and birth-date pickers report back through onActivityResult, and
 * delete asks for confirmation first. Submit copies the fields into the shared passenger model,
 * checks them, looks for a clash and writes the record. On success the screen closes with
 * RESULT_OK, and the saved model is returned when a passenger was added.
 */
package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.ark.BaseActivity;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.dao.PassengerDao;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.AppChannel;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.IdCardValidator;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class BusPassengerEditActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the birth-date result apart from the
     * document-type result.
     */
    private static final int REQUEST_BIRTH = 4;
    private static final int REQUEST_SELECT_PASSPORT_TYPE = 5;

    private LinearLayout backLayout;
    private LinearLayout deleteLayout;
    private LinearLayout passportLayout;
    private LinearLayout passportTypeLayout;
    private LinearLayout birthLayout;
    private RelativeLayout mainLayout;
    private TextView typeText;
    private TextView passportTypeText;
    private TextView birthText;
    private TextView tipText;
    private TextView versionText;
    private TextView titleText;
    private Button submitButton;
    EditText nameEdit, codeEdit;
    ImageButton clearNameButton, clearCodeButton;

    PassengerDao passengerService = new PassengerDao();
    /**
     * Null until onCreate, which either takes it from the "editPassenger" extra or creates an
     * empty model. An ID of zero or less is treated as a new record on submit.
     */
    PassengerModel passenger = null;
    /**
     * Taken from the "supportPassport" Intent extra and passed unchanged to the document-type
     * picker.
     */
    private ArrayList<String> supportPassportTypes;
    private boolean isPassenger = true; // 决定标题显示为乘客还是用户

    // 删除当前乘客并提示结果
    private void deletePassenger() {
        String message;
        // The screen closes with RESULT_OK only when a passenger is loaded and the DAO reports the
        // delete succeeded. Otherwise it stays open and only the failure toast is shown.
        if (passenger != null && passengerService.deletePassenger(passenger.getPassengerID())) {
            message = "删除成功";
            setResult(RESULT_OK);
            finish();
        } else {
            message = "删除失败";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no result Intent is ignored. Each case also needs RESULT_OK before
        // it touches the form.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_BIRTH:
                    if (resultCode == RESULT_OK) {
                        birthText.setText(data.getStringExtra("date"));
                    }
                    break;
                case REQUEST_SELECT_PASSPORT_TYPE:
                    if (resultCode == RESULT_OK) {
                        String type = data.getStringExtra("type");
                        passportTypeText.setText(type);
                        // Any document other than the ID card ("身份证") shows the birth row for
                        // manual entry. For an ID card the birth date is derived from the number
                        // on submit instead.
                        if (!type.equals("身份证")) {
                            birthLayout.setVisibility(View.VISIBLE);
                        } else {
                            birthLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 返回
            case R.id.back:
                finish();
                break;
            // 删除
            case R.id.delete:
                // Only the confirm button runs deletePassenger. The cancel button is given no
                // listener, so nothing is deleted.
                AppUtil.showConfirmDialog(this, "提示", "确认删除该乘客？",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                deletePassenger();
                            }
                        }, "取消", null);
                break;
            // 选择证件类型
            case R.id.passportTypeLayout:
                // The picker receives every document key, the current selection, the title and the
                // supported subset, and it answers with REQUEST_SELECT_PASSPORT_TYPE.
                String[] keys = getResources().getStringArray(R.array.passport_type_key);
                String type = passportTypeText.getText().toString();
                String str = getResources().getString(R.string.passport_type_title);
                Navigator.showPassportTypePicker(this, keys, type, str, REQUEST_SELECT_PASSPORT_TYPE, supportPassportTypes);
                break;
            // 清除名字输入框
            case R.id.clearName:
                nameEdit.setText("");
                break;
            // 清除证件号码输入框
            case R.id.clearCode:
                codeEdit.setText("");
                break;
            case R.id.birthLayout:
            case R.id.birth: {
                // The calendar stays null when no birth date is shown yet. Otherwise the picker
                // opens on the date parsed from the current text.
                Calendar calendar = null;
                String nowDate = birthText.getText().toString();
                if (nowDate != null && !nowDate.equals("")) {
                    calendar = StringUtils.parseCalendar(nowDate);
                }
                Navigator.showDatePicker(BusPassengerEditActivity.this, calendar);
            }
            break;
            // 提交修改
            case R.id.submit: {
                String result = null;
                boolean isEdit = false;
                // A missing model or a non-positive ID counts as an add, so a fresh model is
                // created. A positive ID keeps the loaded object and marks this as an edit.
                if (passenger == null || passenger.getPassengerID() <= 0) {
                    passenger = new PassengerModel();
                } else {
                    isEdit = true;
                }

                // Records are saved under the weltarex channel, the same channel the duplicate
                // lookup searches.
                passenger.setUser(AppChannel.weltarex.name());
                passenger.setPassengerType(typeText.getText().toString());
                passenger.setPassengerName(nameEdit.getText().toString());
                passenger.setPassengerBirth(birthText.getText().toString());
                passenger.setPassportType(passportTypeText.getText().toString());
                // The code is upper-cased so that a lowercase "x" check character validates. The
                // duplicate lookup below upper-cases it the same way, so both see the same form.
                passenger.setPassportCode(codeEdit.getText().toString().toUpperCase());

                PassengerModel model = passenger;
                IdCardValidator validator = new IdCardValidator();
                // Each check assigns the first failing message to result. A result still empty
                // after all checks means the form passed.
                if (StringUtils.isEmpty(model.getPassengerType())) {
                    result = "请选择乘客类型";
                } else {
                    // A child ticket ("儿童票") needs a name, a birth date and a height, and no
                    // document. The block runs once, and the else-if chain stops at the first
                    // missing value.
                    if (model.getPassengerType().equals("儿童票")) {
                        do {
                            if (StringUtils.isEmpty(model.getPassengerName())) {
                                result = "请输入乘客姓名";
                            } else if (!StringUtils.isValidName(model.getPassengerName())) {
                                result = "乘客姓名输入不合法";
                            } else if (StringUtils.isEmpty(model.getPassengerBirth())) {
                                result = "请选择出生年月";
                            } else if (StringUtils.isEmpty(model.getPassengerHeight())) {
                                result = "请选择儿童身高";
                            }
                        } while (false);
                    } else {

                        // Non-child tickets are checked in this order: name, document type,
                        // document code, a format check for that document type, then birth date.
                        if (StringUtils.isEmpty(model.getPassengerName())) {
                            result = "请输入乘客姓名";
                        } else if (!StringUtils.isValidName(model.getPassengerName())) {
                            result = "乘客姓名输入不合法";

                        } else if (StringUtils.isEmpty(model.getPassportType())) {
                            result = "请选择证件类型";

                        } else if (StringUtils.isEmpty(model.getPassportCode())) {
                            result = "请输入证件号码";

                        } else if (model.getPassportType().equals("身份证")
                                && (!StringUtils.isNumeric(model.getPassportCode().length() == 18 ?
                                        model.getPassportCode().substring(0, 17)
                                        : model.getPassportCode())
                                    || !validator.isValid(model.getPassportCode()))) {

                            // This branch applies to an ID card. An 18-character code must have 17
                            // numeric leading characters, so "11010519491231002X" passes this part
                            // with its final X. A code of any other length must be numeric
                            // throughout. Either way, the code must also pass IdCardValidator.
                            result = "请填写正确的证件号码！";

                        } else if (model.getPassportType().equals("护照")
                                && !StringUtils.isValidPassport(model.getPassportCode())) {

                            result = "请填写正确的证件号码！";

                        } else if (model.getPassportType().equals("台湾通行证")
                                && !StringUtils.isValidTaiwanPass(model.getPassportCode())) {

                            result = "请填写正确的证件号码！";

                        } else if (model.getPassportType().equals("港澳通行证")
                                && !StringUtils.isValidHkMacaoPass(model.getPassportCode())) {

                            result = "请填写正确的证件号码！";
                        } else {
                            // Document types other than the four checked above reach this point
                            // with any non-empty code.
                            if (model.getPassportType().equals("身份证")) {
                                // For an ID card, the birth date taken from the number replaces
                                // whatever was picked. It is written to both the visible field and
                                // the model.
                                birthText.setText(StringUtils.getBirthFromIdCard(model.getPassportCode()));
                                model.setPassengerBirth(birthText.getText().toString());
                            }
                            // For other documents the birth date has to come from the picker, so
                            // an empty one stops the submit.
                            if (StringUtils.isEmpty(model.getPassengerBirth())) {
                                result = "请选择出生年月";
                            }
                        }
                    }
                }

                PassengerModel tempPassenger = null;
                if (StringUtils.isEmpty(result)) {
                    // The duplicate lookup runs only after validation passes. It uses the same
                    // upper-cased code and the same channel that the record is saved under.
                    String currType = passportTypeText.getText().toString();
                    String currCode = codeEdit.getText().toString().toUpperCase();
                    tempPassenger = passengerService.findPassenger(currType, currCode, AppChannel.weltarex.name());
                }
                if (StringUtils.isEmpty(result)) {
                    if (isEdit) {
                        // An edit may match its own record. For example, editing ID 7 and finding
                        // ID 7 is allowed, but finding ID 9 means another passenger already holds
                        // this document.
                        if (tempPassenger != null && tempPassenger.getPassengerID() != passenger.getPassengerID()) {
                            result = "不要维护相同的证件类型和证件号";
                        }
                    } else {
                        // When adding, any existing record with this document type and code blocks
                        // the save.
                        if (tempPassenger != null) {
                            result = "不要维护相同的证件类型和证件号";
                        }
                    }
                }

                // Stays true unless the DAO reports that the update or insert failed. Only then
                // does the screen stay open with the failure message.
                boolean isSuccess = true;
                if (StringUtils.isEmpty(result)) {

                    if (isEdit) {
                        if (passengerService.updatePassenger(passenger)) {

                        } else {
                            result = "修改失败！";
                            isSuccess = false;
                        }

                    } else if (passengerService.addPassenger(passenger)) {
                        // After an insert, passenger is replaced with what findSavedPassenger
                        // returns. That object is sent back to the caller.
                        passenger = passengerService.findSavedPassenger(passenger);

                    } else {
                        result = "新增失败！";
                        isSuccess = false;
                    }
                    if (isSuccess) {
                        if (isEdit) {
                            setResult(RESULT_OK);
                        } else {
                            Intent intent = new Intent();
                            // Only an add returns the model, under "passengerModel". An edit
                            // returns RESULT_OK alone.
                            intent.putExtra("passengerModel", passenger);
                            setResult(RESULT_OK, intent);
                        }

                        result = "保存成功！";
                        finish();
                    }
                }
                // The toast shows exactly one message: the first validation error, the duplicate
                // warning, a save failure, or the success text.
                Toast.makeText(BusPassengerEditActivity.this, result, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_passenger_edit);

        backLayout = (LinearLayout) findViewById(R.id.back);
        deleteLayout = (LinearLayout) findViewById(R.id.delete);
        passportTypeLayout = (LinearLayout) findViewById(R.id.passportTypeLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        birthLayout = (LinearLayout) findViewById(R.id.birthLayout);
        passportLayout = (LinearLayout) findViewById(R.id.passportLayout);
        typeText = (TextView) findViewById(R.id.passengerType);
        nameEdit = (EditText) findViewById(R.id.name);
        codeEdit = (EditText) findViewById(R.id.code);
        birthText = (TextView) findViewById(R.id.birth);
        passportTypeText = (TextView) findViewById(R.id.passportType);
        versionText = (TextView) findViewById(R.id.version);
        versionText.setText(AppUtil.getVersionText());
        tipText = (TextView) findViewById(R.id.tip);
        titleText = (TextView) findViewById(R.id.title);
        tipText.setText(AppUtil.getTipText());
        clearNameButton = (ImageButton) findViewById(R.id.clearName);
        clearCodeButton = (ImageButton) findViewById(R.id.clearCode);
        submitButton = (Button) findViewById(R.id.submit);

        // When the "editPassenger" extra is absent, the screen opens in add mode.
        Object temp = getIntent().getExtras().get("editPassenger");
        if (temp != null) {
            passenger = (PassengerModel) temp;
        }
        supportPassportTypes = this.getIntent().getStringArrayListExtra("supportPassport");
        // Chooses between the passenger and user wording for the title. It defaults to passenger
        // when the extra is missing.
        isPassenger = this.getIntent().getBooleanExtra("isPassenger", true);

        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        passportTypeLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        birthText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        // Add mode starts as an adult ticket ("成人票") with an ID card and hides delete. The birth,
        // document-type and document-number rows keep their layout visibility.
        if (passenger == null) {
            passenger = new PassengerModel();
            typeText.setText("成人票");
            passportTypeText.setText("身份证");
            deleteLayout.setVisibility(View.GONE);
            if (isPassenger) {
                titleText.setText(getApplication().getString(R.string.add_passenger_title));
            } else {
                titleText.setText(getApplication().getString(R.string.add_user_title));
            }
        } else {
            if (isPassenger) {
                titleText.setText(getApplication().getString(R.string.edit_passenger_title));
            } else {
                titleText.setText(getApplication().getString(R.string.edit_user_title));
            }
            // A child record hides both document rows and shows the birth row, which matches the
            // child rules in submit.
            if (passenger.getPassengerType().equals("儿童票")) {
                birthLayout.setVisibility(View.VISIBLE);
                passportTypeLayout.setVisibility(View.GONE);
                passportLayout.setVisibility(View.GONE);
            } else {
                passportTypeLayout.setVisibility(View.VISIBLE);
                passportLayout.setVisibility(View.VISIBLE);
                birthLayout.setVisibility(View.GONE);
                passportTypeText.setText(passenger.getPassportType());
                codeEdit.setText(passenger.getPassportCode());
                // As in onActivityResult, the birth row appears only for non-ID documents.
                if (passenger.getPassportType().equals("身份证")) {
                    birthLayout.setVisibility(View.GONE);
                } else {
                    birthLayout.setVisibility(View.VISIBLE);
                }
            }
            typeText.setText(passenger.getPassengerType());
            nameEdit.setText(passenger.getPassengerName());
            birthText.setText(passenger.getPassengerBirth());
            deleteLayout.setVisibility(View.VISIBLE);
        }

        clearNameButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);

        // The watchers and focus listeners are attached after the fields are filled, so loading a
        // record does not trigger them.
        nameEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        nameEdit.setOnFocusChangeListener(focusListener);
        codeEdit.setOnFocusChangeListener(focusListener);

    }

    // edit焦点变化监听
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText edit = (EditText) v;
            switch (edit.getId()) {
                case R.id.name:
                    // A clear button shows only while its field has focus and holds text. Losing
                    // focus always hides it.
                    if (hasFocus && !StringUtils.isEmpty(nameEdit.getText().toString())) {
                        clearNameButton.setVisibility(View.VISIBLE);
                    } else {
                        clearNameButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.code:
                    if (hasFocus && !StringUtils.isEmpty(codeEdit.getText().toString())) {
                        clearCodeButton.setVisibility(View.VISIBLE);
                    } else {
                        clearCodeButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // One watcher is shared by both fields, so each change re-checks both. A button is
            // shown whenever its field has text, whatever the focus.
            if (nameEdit.getText().toString().equals("")) {
                clearNameButton.setVisibility(View.INVISIBLE);
            } else {
                clearNameButton.setVisibility(View.VISIBLE);
            }

            if (codeEdit.getText().toString().equals("")) {
                clearCodeButton.setVisibility(View.INVISIBLE);
            } else {
                clearCodeButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
