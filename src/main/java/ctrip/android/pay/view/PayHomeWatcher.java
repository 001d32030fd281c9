/*
 * Detects Home-key presses by listening for the system's close-system-dialogs broadcast and
 * checking its "reason" extra. The constructor prepares a receiver and a matching filter,
 * startWatch registers the receiver on the given context, and stopWatch unregisters it. Each
 * matching broadcast calls the listener set through setOnHomePressListener. startWatch must run
 * before stopWatch, because Context.unregisterReceiver throws IllegalArgumentException for a
 * receiver that is not registered. setOnHomePressListener, startWatch, stopWatch and onReceive
 * first check PatchDispatcher and hand the call to accessFunc when it returns an interface.
 */
package ctrip.android.pay.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ctrip.foundation.util.LogUtil;

import hotfix.patch.dispatch.PatchDispatcher;

/**
 * 【协议名称】  PayHomeWatcher
 * 【功能描述】描述 用于监听Home键点击动作
 */
public class PayHomeWatcher {

    public static final String TAG = "PAY_HOME_WATCHER";

    /**
     * 定义广播接收者来监听Home键动作
     *
     **/
    private class HomePressReceiver extends BroadcastReceiver {
        /**
         * The extra key and value that ACTION_CLOSE_SYSTEM_DIALOGS carries when a Home press
         * triggered it.
         */
        public final String SYSTEM_DIALOG_REASON_KEY = "reason";
        public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        private HomePressReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchDispatcher.getInterface("", 1) != null) {
                PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{context, intent}, this);
                return;
            }
            // Any non-null reason is logged, but only the home-key reason reaches the listener. A
            // missing reason is neither logged nor forwarded.
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    LogUtil.d(TAG, "action:" + action + ",reason:" + reason);
                    if (mListener != null && SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                        mListener.onHomePressed();
                    }
                }
            }
        }
    }

    /**
     * 监听Home键
     *
     **/
    public interface OnHomePressedListener {
        /**
         * 监听Home键点击
         *
         **/
        void onHomePressed();
    }

    public Context mContext = null;                //上下文
    public IntentFilter mFilter = null;            //定义intentfilter
    public HomePressReceiver mHomePressReceiver = null; //广播接收者实例
    public OnHomePressedListener mListener = null;  //回调接口

    /**
     * 构造PayHomeWatcher辅助类
     *
     **/
    public PayHomeWatcher(Context context) {
        // startWatch and stopWatch use this context without a null check, so it must be non-null.
        // Registering and unregistering both go through this same instance.
        mContext = context;
        mHomePressReceiver = new HomePressReceiver();
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 设置监听
     *
     **/
    public void setOnHomePressListener(OnHomePressedListener listener) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{listener}, this);
            return;
        }
        // May be set before or after startWatch; matching broadcasts that arrive while it is null
        // are ignored.
        mListener = listener;
    }

    /**
     * 开始监听
     *
     **/
    public void startWatch() {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[0], this);
            return;
        }
        if (mHomePressReceiver != null) {
            mContext.registerReceiver(mHomePressReceiver, mFilter);
        }
    }

    /**
     * 停止监听
     *
     **/
    public void stopWatch() {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
            return;
        }
        if (mHomePressReceiver != null) {
            mContext.unregisterReceiver(mHomePressReceiver);
        }
    }
}
