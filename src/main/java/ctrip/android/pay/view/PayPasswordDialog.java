/*
 * Builds the content view of a payment password prompt and drives its hint text and confirm button
 * styling; the class opens no window itself and exposes the inflated view as dialogContext. A
 * PasswordSecurityView collects the digits and reports through PasswordLengthCallback: the first
 * digit resets the hint, a full-length entry restyles the confirm button as active, and any other
 * length restyles it as inactive. showErrorPasswordHint shows a red error, clears the digits and
 * schedules a Timer task whose message to payPasswordDialogHandler restores the default hint after
 * DELAY. Each method first asks PatchDispatcher for a replacement and, when one is found, forwards
 * its arguments there and skips its own body.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog;
import ctrip.android.pay.business.verify.password.PasswordSecurityView;
import ctrip.foundation.imm.CtripInputMethodManager;

import hotfix.patch.runtime.PatchDispatcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付密码弹框
 */
public class PayPasswordDialog {

    public static final String TAG_CUSTOM_VIEW_PASSWORD = "";
    /**
     * In milliseconds, because Timer.schedule takes milliseconds, so an error hint stays for about
     * 5 seconds unless a digit is typed first.
     */
    public static final int DELAY = 5000;
    /**
     * TIMEUP and INPUT are message codes for payPasswordDialogHandler; both lead to
     * resetPasswordHint, TIMEUP from the timer after an error and INPUT when PasswordSecurityView
     * reports passwordFirstInput.
     */
    public static final int TIMEUP = 0;
    public static final int INPUT = 1;

    /**
     * Digit count used by the two shorter constructors; PasswordSecurityView receives it and
     * decides from it when passwordLengthCorrect fires.
     */
    public static final int PASSWORD_LENGTH = 6;
    public EditText getSoftKeyboardEditText;
    public View dialogContext;
    public TextView commitPasswordBtn;
    public TextView inputPasswordHint;
    public Drawable commitBtnBackground;
    public Drawable unClickableBackground;
    public PasswordSecurityView mPasswordSecurityView;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the dialog, so
     * the Timer's background thread can send TIMEUP here and the hint view is changed on the
     * constructing thread. Example: an error shown at t=0 with no typing is reset by TIMEUP at
     * about t=5 s; a digit typed at t=2 s resets it through INPUT, and the later TIMEUP writes the
     * same default text again.
     */
    public Handler payPasswordDialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            // When a patch is registered, the message goes to it and neither the switch nor
            // super.handleMessage runs.
            if (PatchDispatcher.find("", 1) != null) {
                PatchDispatcher.find("", 1).dispatch(1, new Object[]{msg}, this);
                return;
            }
            switch (msg.what) {
                case TIMEUP:
                    resetPasswordHint();
                    break;
                case INPUT:
                    resetPasswordHint();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public MiniPayAbstractDialog.PasswordInputCallback mPasswordInputCallback;

    /**
     * Defaults to PASSWORD_LENGTH (6) digits and no input callback.
     */
    public PayPasswordDialog(Context context) {
        this(context, PASSWORD_LENGTH);
    }

    public PayPasswordDialog(Context context, int passwordLength) {
        this(context, passwordLength, null);

    }

    public PayPasswordDialog(Context context, int passwordLength, MiniPayAbstractDialog.PasswordInputCallback listener) {
        mPasswordInputCallback = listener;
        // The layout is inflated with a null parent, which drops the root's XML layout params, so
        // MATCH_PARENT params are set by hand on both axes.
        dialogContext = ((LayoutInflater) context.getSystemService("")).inflate(R.layout.pay_password_dialog_layout, null);
        LinearLayout.LayoutParams relativaLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogContext.setLayoutParams(relativaLayoutParam);
        // The hidden EditText is added before the security view; being GONE it takes no space in
        // the container.
        LinearLayout passwordContainer = dialogContext.findViewById(R.id.password_block_layout);
        getSoftKeyboardEditText = new EditText(context);
        //只是为了唤起键盘
        getSoftKeyboardEditText.setVisibility(View.GONE);
        // A number input type makes the soft keyboard raised through this field a numeric one.
        getSoftKeyboardEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordContainer.addView(getSoftKeyboardEditText);
        // Built with dialogContext's context and the requested digit count.
        mPasswordSecurityView = new PasswordSecurityView(dialogContext.getContext(), passwordLength);
        passwordContainer.addView(mPasswordSecurityView);
        commitPasswordBtn = dialogContext.findViewById(R.id.pay_commit_password_btn);
        TextView cancleBtn = dialogContext.findViewById(R.id.pay_cancel_password_btn);
        TextView forgetPwdView = dialogContext.findViewById(R.id.pay_forget_pwd_textview);
        inputPasswordHint = dialogContext.findViewById(R.id.pay_input_pwd_hint_textview);
        // Must run after inputPasswordHint is found, since resetPasswordHint writes to it.
        resetPasswordHint();

        commitBtnBackground = context.getResources().getDrawable(R.drawable.common_btn_dialog_selector);
        // The inactive state uses a transparent color, so the button shows no background until the
        // length is correct.
        unClickableBackground = context.getResources().getDrawable(R.color.transparent);
        //初始化"下一步"按钮样式
        setBackgroundForVersion(commitPasswordBtn, unClickableBackground);
        commitPasswordBtn.setTextAppearance(context, R.style.pay_text_14_999999);

        // Final copy so the anonymous callback below can use the context for setTextAppearance.
        final Context mContext = context;

        mPasswordSecurityView.setPasswordLengthCallback(new PasswordSecurityView.PasswordLengthCallback() {
            @Override
            public void passwordFirstInput() {
                if (PatchDispatcher.find("", 3) != null) {
                    PatchDispatcher.find("", 3).dispatch(3, new Object[0], this);
                    return;
                }
                //第一次输中开始发送重置错误样式的消息队列
                payPasswordDialogHandler.sendEmptyMessage(INPUT);
            }

            @Override
            public void passwordLengthCorrect() {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, new Object[0], this);
                    return;
                }
                //输入正确的密码长度之后要把button变成可点击状态
                setBackgroundForVersion(commitPasswordBtn, commitBtnBackground);
                commitPasswordBtn.setTextAppearance(mContext, R.style.pay_text_14_099fde);
            }

            @Override
            public void passwordLengthIncorrect() {
                if (PatchDispatcher.find("", 2) != null) {
                    PatchDispatcher.find("", 2).dispatch(2, new Object[0], this);
                    return;
                }
                //输入密码长度更改之后button变成灰色不可点击
                setBackgroundForVersion(commitPasswordBtn, unClickableBackground);
                commitPasswordBtn.setTextAppearance(mContext, R.style.pay_text_14_999999);
            }
        });
    }

    /**
     * 根据版本号获取setBackground方法
     *
     * @param drawable
     */
    private void setBackgroundForVersion(View view, Drawable drawable) {
        if (PatchDispatcher.find("", 3) != null) {
            PatchDispatcher.find("", 3).dispatch(3, new Object[]{view, drawable}, this);
            return;
        }
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices need the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(drawable);
        else
            view.setBackground(drawable);
    }

    public void setPasswordInputCallback(MiniPayAbstractDialog.PasswordInputCallback callback) {
        if (PatchDispatcher.find("", 4) != null) {
            PatchDispatcher.find("", 4).dispatch(4, new Object[]{callback}, this);
            return;
        }
        // Replaces the callback given to the constructor; null is stored as is.
        mPasswordInputCallback = callback;
    }

    /**
     * 传入错误提示
     */
    public void showErrorPasswordHint(String hint) {
        if (PatchDispatcher.find("", 1) != null) {
            PatchDispatcher.find("", 1).dispatch(1, new Object[]{hint}, this);
            return;
        }
        // Raises the keyboard through the hidden field so the user can retype at once.
        CtripInputMethodManager.showSoftInput(getSoftKeyboardEditText);
        inputPasswordHint.setTextAppearance(dialogContext.getContext(), R.style.pay_text_14_fc2125);
        inputPasswordHint.setText(hint);
        // The entered digits are cleared so the next attempt starts empty.
        mPasswordSecurityView.cleanPassword();
        //显示错误的提示信息之后五秒钟自动还原为原来的提示文案
        Timer timer = new Timer();
        // The task runs on the Timer's own thread, so it only posts TIMEUP and leaves the view
        // change to payPasswordDialogHandler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, new Object[0], this);
                    return;
                }
                payPasswordDialogHandler.sendEmptyMessage(TIMEUP);
            }
        };
        timer.schedule(task, DELAY);
    }

    private void resetPasswordHint() {
        if (PatchDispatcher.find("", 2) != null) {
            PatchDispatcher.find("", 2).dispatch(2, new Object[0], this);
            return;
        }
        // Restores the gray 666666 style and the default prompt text, undoing the red style set by
        // showErrorPasswordHint.
        inputPasswordHint.setTextAppearance(dialogContext.getContext(), R.style.pay_text_14_666666);
        inputPasswordHint.setText(R.string.pay_input_password_to_finish);
    }

    private void hideKeyboard() {
        if (PatchDispatcher.find("", 5) != null) {
            PatchDispatcher.find("", 5).dispatch(5, new Object[0], this);
            return;
        }
        CtripInputMethodManager.hideSoftInput(getSoftKeyboardEditText);
    }

}
