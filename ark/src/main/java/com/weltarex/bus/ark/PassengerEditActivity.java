/*
 * Shows a form for adding or editing one passenger and saves it either through the remote ticket
 * agent or only to the local PassengerDao, depending on the BookType in the launching intent.
 * onCreate reads the optional "editPassengerModel" extra to choose add or edit mode, then shows
 * the child or adult layouts for the passenger type. Picker screens report back through
 * onActivityResult, which updates the text views and switches layouts again. Under Book12306, save
 * and delete go through startTask: runTask calls TicketAgent, and onTaskResult copies a result
 * with code 1 into PassengerDao. Under other book types, onClick validates the form and writes to
 * PassengerDao directly.
 */
package com.weltarex.bus.ark;

import android.app.Activity;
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

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.dao.PassengerDao;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.AppChannel;
import com.weltarex.bus.ark.model.BookType;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.IdCardValidator;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.Calendar;

public class PassengerEditActivity extends BaseActivity {
    private LinearLayout backButton;
    private LinearLayout deleteButton;
    private LinearLayout idTypeLayout;
    private RelativeLayout passengerTypeLayout;
    private LinearLayout birthLayout;
    private RelativeLayout heightLayout;
    private LinearLayout passportLayout;
    private LinearLayout childInfoLayout;
    private LinearLayout adultInfoLayout;
    EditText nameInput;
    EditText passportCodeInput;
    private TextView passengerTypeText;
    private TextView birthText;
    private TextView passportTypeText;
    private TextView heightText;
    private TextView tipText;
    private TextView noticeText;
    private TextView titleText;
    private Button saveButton;
    ImageButton clearCodeButton;
    ImageButton clearNameButton;
    /**
     * Shared by onClick and deleteLocalPassenger; onTaskResult creates its own local PassengerDao,
     * which hides this one inside that method.
     */
    PassengerDao passengerDao = new PassengerDao();

    /**
     * After onCreate this is never null: add mode replaces null with a fresh PassengerModel. In
     * the 12306 edit flow it keeps the values loaded at start until a successful reply makes
     * fillPassengerFromForm overwrite it.
     */
    PassengerModel passenger = null;
    /**
     * Set in onCreate from whether an existing passenger was passed in; it only selects between
     * the edit and add tasks on the 12306 save path, while the local path decides from the
     * passenger ID instead.
     */
    private boolean isEdit = true;
    /**
     * The three tags name the tasks given to startTask and are matched with equals in runTask and
     * onTaskResult; onTaskStart also passes the tag straight to showProgress.
     */
    private final String editTag = "edit_passenger";
    private final String addTag = "add_passenger";
    private final String deleteTag = "delete_passenger";
    BookType bookType;
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            startTask(deleteTag);
        }
    };

    /**
     * One listener serves both inputs, so it tells them apart by view ID and shows a clear button
     * only while its own field has focus.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.name_et) {
                if (hasFocus) {
                    clearNameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNameButton.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.code_et) {
                if (hasFocus) {
                    clearCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearCodeButton.setVisibility(View.GONE);
                }
            }

        }
    };
    /**
     * Shared by both inputs. Non-empty text shows only the clear button of whichever field has
     * focus. Empty text hides both buttons, whichever field changed: for example, emptying the
     * name field also hides the code field's button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String str = s.toString();
            if (str.length() > 0) {
                if (nameInput.isFocused()) {
                    clearNameButton.setVisibility(View.VISIBLE);
                } else if (passportCodeInput.isFocused()) {
                    clearCodeButton.setVisibility(View.VISIBLE);
                }

            } else {
                clearCodeButton.setVisibility(View.GONE);
                clearNameButton.setVisibility(View.GONE);
            }
        }
    };

    /** Deletes the passenger from the local store only. */
    private void deleteLocalPassenger() {
        // Runs from the delete confirmation when the book type is not Book12306. Only a true
        // result from deleteById sets RESULT_OK and finishes; the toast is shown in both cases,
        // since finish does not stop the rest of the method.
        String message;
        if (passenger != null && passengerDao.deleteById(passenger.getPassengerID())) {
            message = "删除成功";
            setResult(RESULT_OK);
            finish();
        } else {
            message = "删除失败";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the current form values into the existing passenger object and returns that same
     * object. It is called only after the agent reports success, so the local record is changed
     * only when the remote change went through. Passenger height is not set here.
     */
    private PassengerModel fillPassengerFromForm(){

        passenger.setPassengerType(passengerTypeText.getText().toString());
        passenger.setPassengerName(nameInput.getText().toString());
        passenger.setPassengerBirth(birthText.getText().toString());
        // Records saved through this path are tagged with the T612306 channel. The local save in
        // onClick uses the weltarex channel, which is also the channel its duplicate lookup
        // searches.
        passenger.setUser(AppChannel.T612306.name());
        // These child values are the same fixed passport type and code that runTask sends to the
        // agent for a child, so the local record matches what the remote side received.
        if (passengerTypeText.getText().toString().equals("儿童票")) {
            passenger.setPassportType("护照");
            passenger.setPassportCode("000000");
        } else {

            passenger.setPassportType(passportTypeText.getText().toString());
            passenger.setPassportCode(passportCodeInput.getText().toString().toUpperCase());
        }
        return passenger;
    }
    @Override
    protected final void runTask(String what, TaskResult task) {
        super.runTask(what, task);
        if (what.equals(editTag)) {
            TicketAgent agent = new TicketAgent();
            String passengerType = passengerTypeText.getText().toString();
            // A child is sent with the fixed passport type and code instead of the hidden passport
            // fields, whose contents would be stale or empty.
            if (passengerType.equals("儿童票")) {
                task.setData(agent.updatePassenger(this, passengerType, passenger.getPassengerName(),
                        passenger.getPassportType(), passenger.getPassportCode(),
                        nameInput.getText().toString(), "护照", "000000"));
            } else {
                task.setData(agent.updatePassenger(this, passengerType, passenger.getPassengerName(),
                        passenger.getPassportType(), passenger.getPassportCode(),
                        nameInput.getText().toString(), passportTypeText.getText().toString(), passportCodeInput.getText().toString()));
            }
        } else if (what.equals(addTag)) {
            TicketAgent agent = new TicketAgent();
            String passengerType = passengerTypeText.getText().toString();

            if (passengerType.equals("儿童票")) {
                task.setData(agent.addPassenger(this, passengerType, nameInput.getText().toString(),
                        "护照", "000000", birthText.getText().toString()));
            } else {
                task.setData(agent.addPassenger(this, passengerTypeText.getText().toString(), nameInput.getText().toString(),
                        passportTypeText.getText().toString(), passportCodeInput.getText().toString(), birthText.getText().toString()));
            }
        } else if (what.equals(deleteTag)) {
            // On top of the tag text that onTaskStart already passed to showProgress, delete shows
            // its own progress message here.
            showProgress("正在删除..");
            TicketAgent agent = new TicketAgent();
            // The delete request identifies the passenger by the stored fields, not by whatever is
            // currently typed in the form.
            task.setData(agent.deletePassenger(this, passenger.getPassengerType(), passenger.getPassengerName(),
                    passenger.getPassportType(), passenger.getPassportCode()));
        }
    }
    @Override
    public final void onTaskStart(String what) {
        showProgress(what);
        super.onTaskStart(what);
    }

    @Override
    protected final void onTaskResult(String what, TaskResult task) {
        super.onTaskResult(what, task);
        PassengerDao passengerDao = new PassengerDao();
        if (what.equals(editTag)) {
            if (task.getData() != null) {
                AgentResult2 resultData = (AgentResult2) task.getData();
                if (resultData.getCode() == 1) {
                    // fillPassengerFromForm runs only now, so a rejected edit leaves the passenger
                    // field holding the original identity for a later retry.
                    passengerDao.update(fillPassengerFromForm());
                    setResult(RESULT_OK);
                    showToast("修改成功");
                    finish();
                } else {
                    showToast(resultData.getMessage());
                }
            }
        } else if (what.equals(addTag)) {
            if (task.getData() != null) {
                AgentResult2 resultData = (AgentResult2) task.getData();
                if (resultData.getCode() == 1) {
                    // The insert is followed by reload, and the reloaded model is what goes back
                    // to the caller under "passengerModel".
                    passengerDao.insert(fillPassengerFromForm());
                    passenger = passengerDao.reload(passenger);
                    showToast("新增乘客成功");
                    Intent intent = new Intent();
                    intent.putExtra("passengerModel", passenger);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(resultData.getMessage());
                }
            }
        } else if (what.equals(deleteTag)) {
            if (task.getData() != null) {
                AgentResult2 resultData = (AgentResult2) task.getData();
                if (resultData.getCode() == 1) {
                    passengerDao.delete(passenger);
                    // An empty agent message falls back to the built-in success text; the failure
                    // branch below does the same.
                    showToast(StringUtils.isEmpty(resultData.getMessage()) ? "删除乘客成功" : resultData.getMessage());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(StringUtils.isEmpty(resultData.getMessage()) ? "删除失败" : resultData.getMessage());
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            String resultValue = "";
            switch (requestCode) {
                // passenger type picker
                case 6:
                    // The passenger type case changes the form only when resultCode is RESULT_OK.
                    if (resultCode == Activity.RESULT_OK) {
                        resultValue = intent.getStringExtra("type");
                        passengerTypeText.setText(resultValue);
                        // The child layout depends on the booking type. Weltarex shows height and
                        // child info. 12306 shows only the birth date and leaves heightLayout and
                        // childInfoLayout as they were.
                        if (resultValue.equals("儿童票")) {
                            if (bookType == BookType.BookWeltarex) {
                                heightLayout.setVisibility(View.VISIBLE);
                                birthLayout.setVisibility(View.VISIBLE);
                                idTypeLayout.setVisibility(View.GONE);
                                passportLayout.setVisibility(View.GONE);
                                childInfoLayout.setVisibility(View.VISIBLE);
                                adultInfoLayout.setVisibility(View.GONE);
                            } else if (bookType == BookType.Book12306) {
                                birthLayout.setVisibility(View.VISIBLE);
                                idTypeLayout.setVisibility(View.GONE);
                                passportLayout.setVisibility(View.GONE);
                                adultInfoLayout.setVisibility(View.GONE);
                            }

                        } else {
                            heightLayout.setVisibility(View.GONE);
                            idTypeLayout.setVisibility(View.VISIBLE);
                            passportLayout.setVisibility(View.VISIBLE);
                            // Birth date stays hidden for the ID card passport type. On the local
                            // save path, the birth date is then taken from the ID number.
                            if (passportTypeText.getText().toString().equals("身份证")) {
                                birthLayout.setVisibility(View.GONE);
                            } else {
                                birthLayout.setVisibility(View.VISIBLE);
                            }
                            childInfoLayout.setVisibility(View.GONE);
                            adultInfoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // passport type picker
                case 5:
                    if (resultCode == Activity.RESULT_OK) {
                        resultValue = intent.getStringExtra("type");
                        passportTypeText.setText(resultValue);
                        // The same rule as in the passenger type case: choosing the ID card type
                        // hides the birth date row, and any other type shows it.
                        if (resultValue.equals("身份证")) {
                            birthLayout.setVisibility(View.GONE);
                        } else {
                            birthLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // birth date picker
                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        resultValue = intent.getStringExtra("date");
                        birthText.setText(resultValue);
                    }
                    break;
                // child height picker
                case 20:
                    resultValue = intent.getStringExtra("type");
                    // An option containing "小于等于" is kept as the child's height. Any other height
                    // option switches the whole form to the adult layout and sets the passenger
                    // type to the adult ticket.
                    if (resultValue.contains("小于等于")) {
                        heightText.setText(resultValue);
                    } else {
                        heightLayout.setVisibility(View.GONE);
                        idTypeLayout.setVisibility(View.VISIBLE);
                        passportLayout.setVisibility(View.VISIBLE);
                        if (passportTypeText.getText().equals("身份证")) {
                            birthLayout.setVisibility(View.GONE);
                        } else {
                            birthLayout.setVisibility(View.VISIBLE);
                        }
                        childInfoLayout.setVisibility(View.GONE);
                        adultInfoLayout.setVisibility(View.VISIBLE);
                        passengerTypeText.setText("成人票");
                    }
                    break;

                default:
                    break;
            }
        }
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Calendar date = null;
        int id = view.getId();
        switch (id) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.delete_layout:
                AppUtil.showConfirmDialog(this, "提示", "确认删除该乘客？",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button's listener picks the delete path when it is
                                // pressed, not when the dialog is built.
                                if (bookType == BookType.Book12306) {
                                    startTask(deleteTag);
                                } else {
                                    deleteLocalPassenger();
                                }
                            }
                        }, "取消", null);
                break;
            case R.id.passportType_layout:
                // The picker is given the current value to preselect, plus request code 5, which
                // onActivityResult maps back to the passport type text.
                String[] passportType = getResources().getStringArray(R.array.passportType);
                String title = getResources().getString(R.string.passrpt_type);
                Navigator.showOptionPicker(this, passportType,
                        passportTypeText.getText().toString(), title, 5);
                break;
            case R.id.passengerType_rl:
                String[] passengerType = getResources().getStringArray(R.array.passengerType);
                String typeTitle = getResources().getString(R.string.passenger_type);
                Navigator.showOptionPicker(this, passengerType, passengerTypeText.getText().toString(),
                        typeTitle, 6);
                break;
            case R.id.birth_layout:
            case R.id.birth_tv:
                // An empty birth text leaves date null, so the date picker gets no starting date;
                // otherwise the text is parsed with StringUtils.toCalendar.
                String currentTime = birthText.getText().toString();
                if (currentTime != null && !currentTime.equals("")) {
                    date = StringUtils.toCalendar(currentTime);
                }
                Navigator.showDatePicker(this, date);
                break;

            case R.id.rl_height:
                String[] passengerHeight = getResources().getStringArray(R.array.passengerHeight);
                String heightTitle = getResources().getString(R.string.passenger_height);
                Navigator.showOptionPicker(this, passengerHeight, heightText.getText().toString(),
                        heightTitle, 20);
                break;
            case R.id.save:
                // This path runs no local checks: form values go straight to the agent, which
                // decides whether the save succeeds.
                if (bookType == BookType.Book12306) {
                    if (isEdit) {
                        startTask(editTag);
                    } else {
                        startTask(addTag);
                    }
                } else {
                    boolean isExisting;
                    // Any model whose ID is zero or below is treated as new and will be inserted.
                    // A positive ID marks an existing record, which is updated and also excluded
                    // from the duplicate check.
                    if (passenger == null || passenger.getPassengerID() <= 0) {
                        isExisting = false;
                        passenger = new PassengerModel();
                    } else {
                        isExisting = true;
                    }
                    passenger.setUser(AppChannel.weltarex.name());
                    passenger.setPassengerType(passengerTypeText.getText().toString());
                    passenger.setPassengerName(nameInput.getText().toString());
                    passenger.setPassengerBirth(birthText.getText().toString());
                    // A child stores the height and leaves the model's passport type and code as
                    // they were. An adult stores the passport fields, with the code upper-cased.
                    if (passengerTypeText.getText().toString().equals("儿童票")) {
                        passenger.setPassengerHeight(heightText.getText().toString());
                    } else {
                        passenger.setPassportType(passportTypeText.getText().toString());
                        passenger.setPassportCode(passportCodeInput.getText().toString().toUpperCase());
                    }
                    // The checks run as an else-if chain, so only the first failing check sets
                    // errorMsg. An empty errorMsg after all checks means the form is valid.
                    String errorMsg = "";
                    PassengerModel item = passenger;
                    IdCardValidator validator = new IdCardValidator();
                    if (StringUtils.isEmpty(item.getPassengerType())) {
                        errorMsg = "请选择乘客类型";

                    } else if (item.getPassengerType().equals("儿童票")) {
                        if (StringUtils.isEmpty(item.getPassengerName())) {
                            errorMsg = "请输入乘客姓名";
                        } else if (!StringUtils.isValidName(item.getPassengerName())) {
                            errorMsg = "乘客姓名输入不合法";
                        } else if (StringUtils.isEmpty(item.getPassengerBirth())) {
                            errorMsg = "请选择出生年月";
                        } else if (StringUtils.isEmpty(item.getPassengerHeight())) {
                            errorMsg = "请选择儿童身高";
                        }

                    } else {
                        if (StringUtils.isEmpty(item.getPassengerName())) {
                            errorMsg = "请输入乘客姓名";
                        } else if (!StringUtils.isValidName(item.getPassengerName())) {
                            errorMsg = "乘客姓名输入不合法";
                        } else if (StringUtils.isEmpty(item.getPassportType())) {
                            errorMsg = "请选择证件类型";
                        } else if (StringUtils.isEmpty(item.getPassportCode())) {
                            errorMsg = "请输入证件号码";
                        } else if (item.getPassportType().equals("身份证")
                                && !StringUtils.isNumeric(item.getPassportCode().length() == 18
                                        ? item.getPassportCode().substring(0, 17) : item.getPassportCode())
                                || item.getPassportType().equals("身份证") && !validator.isValid(item.getPassportCode())) {
                            errorMsg = "请填写正确的证件号码！";
                        } else if (item.getPassportType().equals("护照") && !StringUtils.isValidPassport(item.getPassportCode())) {
                            errorMsg = "请填写正确的证件号码！";
                        } else if (item.getPassportType().equals("台湾通行证") && !StringUtils.isValidTaiwanPermit(item.getPassportCode())) {
                            errorMsg = "请填写正确的证件号码！";
                        } else if (item.getPassportType().equals("港澳通行证") && !StringUtils.isValidHkMacaoPermit(item.getPassportCode())) {
                            errorMsg = "请填写正确的证件号码！";
                        } else {
                            // Only after every passport check passes does an ID card replace the
                            // birth date with one derived from the number, written both to the
                            // view and to the model. The birth date is then required for any adult
                            // passport type.
                            if (item.getPassportType().equals("身份证")) {
                                birthText.setText(StringUtils.getBirthFromIdCard(item.getPassportCode()));
                                item.setPassengerBirth(birthText.getText().toString());
                            }
                            if (StringUtils.isEmpty(item.getPassengerBirth())) {
                                errorMsg = "请选择出生年月";
                            }
                        }
                    }

                    //验证同一证件类型不能出现相同的乘客证件号码
                    if (!passengerTypeText.getText().toString().equals("儿童票") && StringUtils.isEmpty(errorMsg)) {
                        PassengerModel existPassenger = passengerDao.findByPassport(passportTypeText.getText().toString(),
                                passportCodeInput.getText().toString().toUpperCase(), AppChannel.weltarex.name());
                        if (isExisting) {
                            if (existPassenger != null && existPassenger.getPassengerID() != passenger.getPassengerID()) {
                                errorMsg = "不要维护相同的证件类型和证件号";
                            }
                        } else {
                            if (existPassenger != null) {
                                errorMsg = "不要维护相同的证件类型和证件号";
                            }
                        }

                    }
                    // success stays true unless a save is attempted and fails. When validation
                    // fails it is never read.
                    boolean success = true;
                    if (StringUtils.isEmpty(errorMsg)) {
                        if (isExisting) {
                            if (passengerDao.update(passenger)) {
                                success = true;
                            } else {
                                success = false;
                                errorMsg = "修改失败！";
                            }
                        } else {
                            if (passengerDao.insert(passenger)) {
                                success = true;
                                passenger = passengerDao.reload(passenger);
                            } else {
                                success = false;
                                errorMsg = "新增失败！";
                            }
                        }
                        if (success) {
                            if (isExisting) {
                                setResult(RESULT_OK);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("passengerModel", passenger);
                                setResult(RESULT_OK, intent);
                            }
                            // errorMsg also carries the success text, so the toast below is never
                            // empty: validation errors, save failures and success all set it.
                            errorMsg = "保存成功！";
                            finish();
                        }
                    }
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.clear_name_ib:
                // Clearing the text fires textWatcher with empty input, which hides both clear
                // buttons.
                nameInput.setText("");
                break;
            case R.id.clear_code_ib:
                passportCodeInput.setText("");
                break;

            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_edit);
        backButton = (LinearLayout) findViewById(R.id.back_iv);
        deleteButton = (LinearLayout) findViewById(R.id.delete_layout);
        idTypeLayout = (LinearLayout) findViewById(R.id.passportType_layout);
        passengerTypeLayout = (RelativeLayout) findViewById(R.id.passengerType_rl);
        birthLayout = (LinearLayout) findViewById(R.id.birth_layout);
        heightLayout = (RelativeLayout) findViewById(R.id.rl_height);
        passportLayout = (LinearLayout) findViewById(R.id.passport_layout);
        childInfoLayout = (LinearLayout) findViewById(R.id.ll_children_info);
        adultInfoLayout = (LinearLayout) findViewById(R.id.adult_info_layout);
        passengerTypeText = (TextView) findViewById(R.id.passengerType_tv);
        nameInput = (EditText) findViewById(R.id.name_et);
        passportCodeInput = (EditText) findViewById(R.id.code_et);
        birthText = (TextView) findViewById(R.id.birth_tv);
        passportTypeText = (TextView) findViewById(R.id.passportType_tv);
        heightText = (TextView) findViewById(R.id.children_height);
        tipText = (TextView) findViewById(R.id.tip_text);
        tipText.setText(AppUtil.getTipText());
        noticeText = (TextView) findViewById(R.id.notice_text);
        titleText = (TextView) findViewById(R.id.middle_title);
        noticeText.setText(AppUtil.getNoticeText());
        clearNameButton = (ImageButton) findViewById(R.id.clear_name_ib);
        clearCodeButton = (ImageButton) findViewById(R.id.clear_code_ib);
        saveButton = (Button) findViewById(R.id.save);
        Object obj = getIntent().getExtras().get("editPassengerModel");
        bookType = (BookType) getIntent().getExtras().get("BookType");
        if (obj != null) {
            passenger = (PassengerModel) obj;
        }
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        idTypeLayout.setOnClickListener(this);
        passengerTypeLayout.setOnClickListener(this);
        birthText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        // Add mode starts as an adult with the ID card passport type. Birth, height and child rows
        // keep the visibility set in the layout file.
        if (passenger == null) {
            isEdit = false;
            passenger = new PassengerModel();
            passengerTypeText.setText("成人票");
            passportTypeText.setText("身份证");
            nameInput.setHint(getResources().getString(R.string.hint_name));
            deleteButton.setVisibility(View.GONE);
            adultInfoLayout.setVisibility(View.VISIBLE);
            titleText.setText(getApplication().getString(R.string.add_passenger));
        } else {
            isEdit = true;
            titleText.setText(getApplication().getString(R.string.edit_passenger));
            // A child with a bookType other than BookWeltarex or Book12306 gets no layout changes
            // here.
            if (passenger.getPassengerType().equals("儿童票")) {
                if (bookType == BookType.BookWeltarex) {
                    heightLayout.setVisibility(View.VISIBLE);
                    birthLayout.setVisibility(View.VISIBLE);
                    idTypeLayout.setVisibility(View.GONE);
                    passportLayout.setVisibility(View.GONE);
                    childInfoLayout.setVisibility(View.VISIBLE);
                    adultInfoLayout.setVisibility(View.GONE);
                    // A child edited under Weltarex starts with the first height option, not a
                    // stored height.
                    String[] height = getResources().getStringArray(R.array.passengerHeight);
                    heightText.setText(height[0]);
                } else if (bookType == BookType.Book12306) {
                    birthLayout.setVisibility(View.VISIBLE);
                    idTypeLayout.setVisibility(View.GONE);
                    passportLayout.setVisibility(View.GONE);
                    adultInfoLayout.setVisibility(View.GONE);
                }
            } else {
                heightLayout.setVisibility(View.GONE);
                idTypeLayout.setVisibility(View.VISIBLE);
                passportLayout.setVisibility(View.VISIBLE);
                // This hide is then overridden by the passport type check below, so the birth row
                // ends up visible for any type except the ID card.
                birthLayout.setVisibility(View.GONE);
                childInfoLayout.setVisibility(View.GONE);
                adultInfoLayout.setVisibility(View.VISIBLE);
                passportTypeText.setText(passenger.getPassportType());
                passportCodeInput.setText(passenger.getPassportCode());
                if (passenger.getPassportType().equals("身份证")) {
                    birthLayout.setVisibility(View.GONE);
                } else {
                    birthLayout.setVisibility(View.VISIBLE);
                }
            }
            // These fields are filled after the layout switch for every existing passenger.
            // Passport type and code are filled only for adults, above.
            passengerTypeText.setText(passenger.getPassengerType());
            nameInput.setText(passenger.getPassengerName());
            birthText.setText(passenger.getPassengerBirth());
            deleteButton.setVisibility(View.VISIBLE);
        }
        clearNameButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        // The text watchers and focus listeners are attached only after the initial texts are set,
        // so filling the form in edit mode does not show the clear buttons.
        nameInput.addTextChangedListener(textWatcher);
        passportCodeInput.addTextChangedListener(textWatcher);
        nameInput.setOnFocusChangeListener(focusListener);
        passportCodeInput.setOnFocusChangeListener(focusListener);
    }
}
