package ctrip.android.pay.business.verify.password;

import ctrip.android.pay.R;

/**
 * The password dialog of a payment by gift card: asks for the pay password to finish the payment
 * and hands it to the PasswordInputCallback once all its digits are typed.
 */
public class GiftCardMiniPayDialog extends MiniPayAbstractDialog {

    @Override
    public void initDialogViewType(int viewType) {
        mInputPwdHintText.setText(R.string.pay_input_password_to_finish);
        mPasswordSecurityView.requestFocus();
        mPasswordSecurityView.setPasswordLengthCallback(new PasswordSecurityView.PasswordLengthCallback() {
            @Override
            public void passwordFirstInput() {
            }

            @Override
            public void passwordLengthCorrect() {
                if (mPasswordInputCallback != null) {
                    mPasswordInputCallback.inputComplete(mPasswordSecurityView.getPassword());
                }
            }

            @Override
            public void passwordLengthIncorrect() {
            }
        });
    }
}
