/*
 * Shows an AlertDialog with two choices for the 12306 account and keeps the dialog so isShowing
 * and dismiss can check it. Choice 0 opens the login screen through TrainNavigator, from the
 * fragment when one was given, else from the activity. Choice 1 clears the stored account and its
 * passengers, tells UserUtil's user info and then the listener. switchAccount and signOut are
 * package-private, so a subclass such as AccountPopupView can wrap them.
 */
package com.zt.train.widget2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.UserUtil;
import com.zt.train.helper.TrainNavigator;

/**
 * The signed-in 12306 account's menu: sign in with another account (the screen's result comes back
 * under TrainNavigator.REQUEST_T6_LOGIN) or sign out, after which the listener hears the change.
 */
public class AccountSwitchPopup {

    /** Hears the account change; screens implement it under either name. */
    public interface LoginPopupListener {
        /**
         * A listener that overrides only onAccountStateChanged still hears onAccountChanged, which
         * calls it by default.
         */
        default void onAccountChanged() {
            onAccountStateChanged();
        }

        default void onAccountStateChanged() {
        }
    }

    private final Activity activity;
    private final Fragment fragment;
    private final LoginPopupListener listener;
    private AlertDialog dialog;

    public AccountSwitchPopup(Activity activity, LoginPopupListener listener) {
        this(activity, null, listener);
    }

    public AccountSwitchPopup(Fragment fragment, LoginPopupListener listener) {
        // requireActivity throws IllegalStateException when the fragment has no activity, so the
        // fragment must already be attached.
        this(fragment.requireActivity(), fragment, listener);
    }

    private AccountSwitchPopup(Activity activity, Fragment fragment, LoginPopupListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        String account = UserUtil.getUserInfo().getT6UserName();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(account.length() > 0 ? "12306账号：" + account : "12306账号未登录")
                .setItems(new String[]{"切换账号", "退出登录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Any index other than 0 signs out, since the list has two items.
                        if (which == 0) {
                            switchAccount();
                        } else {
                            signOut();
                        }
                    }
                }).show();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void hide() {
        dismiss();
    }

    void switchAccount() {
        if (fragment != null) {
            TrainNavigator.openT6Login(fragment, null);
        } else {
            TrainNavigator.openT6Login(activity, null);
        }
    }

    /** Forgets the 12306 account and its passengers. */
    void signOut() {
        ZTSharePrefs.getInstance().remove(UserUtil.KEY_T6_USER);
        ZTSharePrefs.getInstance().remove(UserUtil.KEY_T6_PASSENGERS);
        // Because the keys are removed first, the change is announced only after the stored
        // account and passengers are gone.
        UserUtil.getUserInfo().notifyUserChanged();
        if (listener != null) {
            listener.onAccountChanged();
        }
    }
}
