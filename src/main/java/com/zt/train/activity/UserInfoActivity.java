/*
 * Edits the signed-in user's own profile, using the form and hooks of PassengerEditActivity.
 * readIntent picks a user from the intent, then the stored user, then a blank User, keeps a clone
 * as the edit copy, and then fetches the user from the server. The fetch replaces both copies and
 * refills the form. Submitting validates the form, copies it into the edit copy and sends the old
 * and new users for update. A successful update marks the result as changed and fetches again.
 * Both the title back button and the back key finish with RESULT_OK if any update succeeded,
 * otherwise with RESULT_CANCELED.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

public class UserInfoActivity extends PassengerEditActivity {

    /**
     * Set only after a successful update and never reset, so one success makes the final result
     * RESULT_OK.
     */
    private boolean resultChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void setupTitle() {
        initTitle("个人资料").getButtonLeft().setOnClickListener(this);
    }

    @Override
    protected void readIntent(Intent intent) {
        originalPassenger = (User) intent.getSerializableExtra("passenger");
        // Fallbacks in order: the intent extra, then the stored user, then an empty User, so
        // originalPassenger is not null afterwards.
        if (originalPassenger == null) {
            originalPassenger = UserUtil.getUserInfo().getT6User();
        }
        if (originalPassenger == null) {
            originalPassenger = new User();
        }
        // The form edits a clone, so originalPassenger stays the baseline sent as the old value in
        // updateUserInfo.
        editPassenger = (User) originalPassenger.clone();
        // Starts a server fetch whose result overwrites whatever the intent supplied.
        savePassenger();
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneEdit.setVisibility(View.VISIBLE);// 手机
        // Tapping the phone field opens the contact edit screen (see onClick).
        phoneEdit.setOnClickListener(this);
        phoneEdit.mImageIndicator.setVisibility(View.VISIBLE);
        AppViewUtil.setClickListener(this, R.id.submit, this);

        phoneEdit.setErrorTip("手机未核验，请核验手机号");
        // The tip text is set here but kept hidden; fillForm shows it only for a user who is not
        // verified.
        phoneEdit.mErrorTip.setVisibility(View.INVISIBLE);
        phoneEdit.mEditText.setTextColor(getResources().getColor(R.color.gray_9));
    }

    @Override
    protected void fillForm(Passenger passenger) {

        super.fillForm(passenger);

        // The cast assumes every passenger passed to fillForm here is a User, which holds for both
        // copies set in this class.
        if (((User) passenger).isVerified()) {
            phoneEdit.mErrorTip.setVisibility(View.INVISIBLE);
        } else {
            phoneEdit.mErrorTip.setVisibility(View.VISIBLE);
        }
    }

    private void savePassenger() {
        showProgressDialog("正在获取用户信息", MonitorService.getInstance().getUserInfo(new ZTCallbackBase<User>() {
            @Override
            public void onSuccess(User user) {
                onUserInfoLoaded(user);
            }

            public void onUserInfoLoaded(User user) {
                super.onSuccess(user);
                dissmissDialog();
                // Both copies are replaced with clones of the server user, so later edits are
                // compared against the latest saved state.
                originalPassenger = user.clone();
                editPassenger = user.clone();
                fillForm(editPassenger);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }

        }));
    }


    private void updateUserInfo(User oldUserInfo, User newUserInfo) {
        showProgressDialog("正在更新用户信息", MonitorService.getInstance().updateUserInfo(oldUserInfo, newUserInfo, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                resultChanged = true;
                showToastMessage("用户信息修改成功");
                // Fetches again so the form and the baseline show what the server now holds.
                savePassenger();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        }));
    }

    private void submitForm() {
        if (validateInput()) {
            // Writes the validated form values into editPassenger before it is sent next to the
            // unchanged original.
            fillPassenger(editPassenger);
            updateUserInfo((User) originalPassenger, (User) editPassenger);
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        if (resultChanged) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.flayBackLayout) {
            finishWithResult();
        } else if (id == R.id.submit) {
            submitForm();
        } else if (id == R.id.passenger_edit_phone) {
            // 调转验证页面
            TrainNavigator.openContactEdit(this, originalPassenger, 1, phoneEdit.getEditText());
        } else if (id == R.id.passenger_edit_email) {
            // 调转编辑邮箱页面
            TrainNavigator.openContactEdit(this, originalPassenger, 2, emailEdit.getEditText());
        } else {
            // Any other view is left to PassengerEditActivity.
            super.onClick(v);
        }
    }

    @Override
    public boolean onKeyBack(int resid, KeyEvent event) {
        // Returning true consumes the back key, so finishing always goes through finishWithResult.
        finishWithResult();
        return true;
    }

}
