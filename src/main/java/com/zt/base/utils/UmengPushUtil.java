/*
 * Wraps PushAgent to register for push and to add or remove a user's alias under one of two alias
 * types. init registers on the calling thread. The four alias methods hand their PushAgent call to
 * ExecutorTool.execute and return at once. Every alias result goes to defaultUTrackCallback, which
 * only writes a log line.
 */
package com.zt.base.utils;

import android.content.Context;
import androidx.annotation.NonNull;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class UmengPushUtil {
    public static final String TAG = "U-Push-Util";

    /**
     * 平台标识
     */
    private static final String ALIAS_TYPE_T6 = "t6";
    /**
     * Each add method has a delete counterpart that passes the same type constant, so an alias is
     * removed under the type it was added with.
     */
    private static final String ALIAS_TYPE_CTRIP = "ctrip";

    /**
     * @param context
     * @param callback
     * 注册推送服务
     */
    public static void init(Context context, @NonNull IUmengRegisterCallback callback) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(callback); // 注册推送服务
    }

    public static final UTrack.ICallBack defaultUTrackCallback = new UTrack.ICallBack() {
        @Override
        public void onMessage(boolean isSuccess, String message) {
            // For isSuccess true and message "ok" this logs U-Push UTrack onMessage(true,  ok)
            // under TAG.
            SYLog.info(TAG, String.format("U-Push UTrack onMessage(%s,  %s)", isSuccess, message));
        }
    };

    /**
     * @param context
     * @param userId
     * 设置T6 Alias
     */
    public static void setT6Alias(final Context context, final String userId) {
        // The task captures context and userId, so they are used after this method has returned.
        ExecutorTool.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions from PushAgent are caught and ignored, so the caller gets no error.
                // Only the callback log shows the outcome.
                try {
                    PushAgent.getInstance(context).addAlias(userId, ALIAS_TYPE_T6, defaultUTrackCallback);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 设置Ctrip Alias
     *
     * @param context
     * @param userId
     */
    public static void setCtripAlias(final Context context, final String userId) {
        ExecutorTool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PushAgent.getInstance(context).addAlias(userId, ALIAS_TYPE_CTRIP, defaultUTrackCallback);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 删除Ctrip Alias
     *
     * @param context
     * @param userId
     */
    public static void delCtripAlias(final Context context, final String userId) {
        ExecutorTool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PushAgent.getInstance(context).removeAlias(userId, ALIAS_TYPE_CTRIP, defaultUTrackCallback);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 删除t6 Alias
     *
     * @param context
     * @param userId
     */
    public static void delT6Alias(final Context context, final String userId) {
        ExecutorTool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PushAgent.getInstance(context).removeAlias(userId, ALIAS_TYPE_T6, defaultUTrackCallback);
                } catch (Exception e) {
                }
            }
        });
    }
}
