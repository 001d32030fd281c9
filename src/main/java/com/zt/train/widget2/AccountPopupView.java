package com.zt.train.widget2;

import android.app.Activity;

import com.zt.base.uc.ToastView;

/**
 * The 12306 account's menu of a passenger list (see AccountSwitchPopup), telling its choices to
 * the screen's analytics; where the agent can book instead (showDgBuy), signing out says so.
 */
public class AccountPopupView extends AccountSwitchPopup {

    public interface AccountChangeListener extends AccountSwitchPopup.LoginPopupListener {
    }

    private final Activity activity;
    private final boolean showDgBuy;
    private UmengEventListener eventListener;

    public AccountPopupView(Activity activity, AccountChangeListener listener, boolean showDgBuy) {
        super(activity, listener);
        this.activity = activity;
        this.showDgBuy = showDgBuy;
    }

    public void setUmengEventWatchListener(UmengEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void event(String eventId) {
        if (eventListener != null) {
            eventListener.onEvent(eventId);
        }
    }

    @Override
    void switchAccount() {
        event("12307PL_12306_switch");
        super.switchAccount();
    }

    @Override
    void signOut() {
        event("12307PL_12306_logout");
        super.signOut();
        if (showDgBuy) {
            ToastView.showToast("已退出12306账号，可由代购为您出票", activity);
        }
    }
}
