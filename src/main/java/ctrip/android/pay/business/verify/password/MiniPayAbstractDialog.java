package ctrip.android.pay.business.verify.password;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ctrip.android.pay.R;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;

/**
 * The small password dialogs of a payment: the password boxes with their hint, set up for the
 * dialog's view type (initDialogViewType); cancelling tells the PasswordInputCallback. A dialog
 * that handles the back key itself (IOnKeyBackEvent) gets it.
 */
public abstract class MiniPayAbstractDialog extends DialogFragment {

    public interface PasswordInputCallback {
        void cancel();

        /** The password was typed to its full length. */
        default void inputComplete(String password) {
        }
    }

    public static final int PASSWORD_LENGTH = 6;

    public int mViewType;
    public PasswordInputCallback mPasswordInputCallback;
    public TextView mInputPwdHintText;
    public PasswordSecurityView mPasswordSecurityView;

    /** Sets the texts of the dialog for its view type. */
    public abstract void initDialogViewType(int viewType);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.pay_password_dialog_layout, container, false);
        mInputPwdHintText = content.findViewById(R.id.pay_input_pwd_hint_textview);
        mPasswordSecurityView = new PasswordSecurityView(inflater.getContext(), PASSWORD_LENGTH);
        ((LinearLayout) content.findViewById(R.id.password_block_layout)).addView(mPasswordSecurityView);
        content.findViewById(R.id.pay_cancel_password_btn).setOnClickListener(v -> {
            if (mPasswordInputCallback != null) {
                mPasswordInputCallback.cancel();
            }
            dismissAllowingStateLoss();
        });
        initDialogViewType(mViewType);
        return content;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && this instanceof IOnKeyBackEvent && ((IOnKeyBackEvent) this).consumeKeyBackEvent());
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mPasswordInputCallback != null) {
            mPasswordInputCallback.cancel();
        }
    }
}
