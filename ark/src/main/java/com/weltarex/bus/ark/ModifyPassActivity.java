/*
 * Lets the signed-in user set a new password. onClick checks the two inputs, then starts the
 * "modify_pdw" task; requestInBackground sends the user name, the stored old password and the new
 * password to UserApi.changePassword. onTaskFinished reads the ApiResult, and on code 1 it puts
 * the password returned by the server into the current user and saves it through app. It then
 * writes the phone number and user name to the "LoginInfo" preferences and closes the screen. The
 * user name and old password are read once in onCreate, so they belong to whoever was signed in
 * when the screen opened.
 */
package com.weltarex.bus.ark;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.query.UserApi;

/**
 * 修改密码Activity.
 */
public class ModifyPassActivity extends BaseActivity {

    /**
     * Comes from the stored current user, not from an input field; it stays null when no user is
     * signed in as the screen opens.
     */
    private String oldPassword;
    private UserWeltarexModel userModel;
    private String userName;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    /**
     * Set in onClick before the task starts and read later by requestInBackground, so the request
     * carries the value checked on the last submit.
     */
    private String newPassword;
    private String confirmPassword;

    private LinearLayout backLayout;
    private Button submitButton;

    /**
     * Tag passed to runTask; the callbacks compare it case-insensitively to pick out this screen's
     * request.
     */
    private final String action = "modify_pdw";

    /**
     * Never assigned in this class, so runTask always receives null here.
     */
    private TaskLoader loader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);

        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        submitButton = (Button)findViewById(R.id.submit_modify_button);
        newPasswordInput = (EditText)findViewById(R.id.new_password_input);
        confirmPasswordInput = (EditText)findViewById(R.id.confirm_password_input);

        // With no signed-in user, userName and oldPassword stay null and are sent to the server as
        // null.
        userModel = app.getCurrentUser();
        if(userModel != null) {
            userName = userModel.getUserName();
            oldPassword = userModel.getPassword();
        }

        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected final void requestInBackground(final String action, final TaskResult data) {
        super.requestInBackground(action, data);

        if(action.equalsIgnoreCase(ModifyPassActivity.this.action)) {
            try {
                UserApi userApi = new UserApi();
                // The ApiResult is stored in data; any exception stores null instead, and
                // onTaskFinished reports that as a failure.
                data.setResult(userApi.changePassword(userName, oldPassword,
                        newPassword));
            } catch (Exception e) {
                data.setResult(null);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onTaskFinished(final String action, final TaskResult data) {
        super.onTaskFinished(action, data);
        boolean isModifyAction = action.equalsIgnoreCase(ModifyPassActivity.this.action);
        try {
            if (isModifyAction) {
                // A null result covers both a missing TaskResult and the exception path in
                // requestInBackground.
                if(data == null || data.getData() == null) {
                    showMessage("密码修改失败!");
                    return;
                }

                ApiResult result = (ApiResult)data.getData();
                // Only code 1 counts as success; any other code shows the failure message and
                // leaves the screen open so the user can retry.
                if(result.getCode() == 1) {
                    showMessage("密码修改成功!");

                    // Re-reads the current user and replaces its password with the one in the
                    // result's data, so later requests use the password the server returned, not
                    // the one typed.
                    userModel = app.getCurrentUser();
                    String password = ((UserWeltarexModel)result.getData()).getPassword();

                    userModel.setPassword(password);

                    app.saveUser(userModel);

                    // Mode 0 is Context.MODE_PRIVATE; only the phone number and user name are
                    // written, and the password is not.
                    SharedPreferences loginSettings = getSharedPreferences(
                            "LoginInfo", 0);
                    SharedPreferences.Editor editor = loginSettings.edit();
                    editor.putString("phoneNumber", userModel.getMobile());
                    editor.putString("userName", userModel.getUserName());
                    editor.commit();

                    finish();

                } else {
                    showMessage("密码修改失败!");
                }


            }
        } catch (Exception e) {
            // Also catches a bad cast or a missing current user during the success path, and shows
            // it as a plain failure.
            showMessage("密码修改失败!");
            e.printStackTrace();
        }
    }

    @Override
    protected final void onTaskFailed(final String action, final TaskResult data) {
        super.onTaskFailed(action, data);
        // Only code -100 shows the charge-failed string; other failure codes add nothing beyond
        // what the base class does.
        if(data.getCode() == -100) {
            showMessage(app.getResources().getString(R.string.error_charge_failed));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.submit_modify_button:
                // The input is trimmed, so a value of only spaces counts as empty.
                newPassword = newPasswordInput.getText().toString().trim();
                if(newPassword == null || newPassword.equals("")) {
                    newPasswordInput.setError("密码不能为空!");
                    return;
                }

                // The trimmed length must be 6 to 20 inclusive; for example "abc12" (5 characters)
                // is rejected and "abc123" (6) passes.
                if (newPassword.length()>20 || newPassword.length()<6) {
                    newPasswordInput.setError("密码长度不符合规则!");
                    return;
                }

                confirmPassword = confirmPasswordInput.getText().toString().trim();
                // The confirmation is also trimmed before the comparison, and a mismatch is shown
                // as a toast rather than as a field error.
                if(!newPassword.equals(confirmPassword)) {
                    showMessage("两次输入的密码不一样!");
                    return;
                }
                // Reached only after all three checks pass, so the background request never sends
                // an empty or unconfirmed password.
                runTask(loader, action, true);
                break;
            default:
                break;
        }
    }

}
