// Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent). There is no push service
// here: registration succeeds locally with a device token kept on this device, aliases are kept
// locally too, and the handlers are held for messages that this build never receives.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", "");
        if (token.isEmpty()) {
            // Unlike the real push SDK, which gets the device token from its push service and can
            // report onFailure, this stub makes a random 32-character hex token on the first call,
            // stores it for later calls and always reports success.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
        }
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        prefs.edit().putString("alias_" + aliasType, alias).apply();
        callback.onMessage(true, "alias " + aliasType + " set");
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        String key = "alias_" + aliasType;
        boolean present = alias != null && alias.equals(prefs.getString(key, null));
        if (present) {
            prefs.edit().remove(key).apply();
        }
        callback.onMessage(present, present ? "alias " + aliasType + " removed" : "alias " + aliasType + " not set");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }
}
