package com.weltarex.bus.ark;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

/**
 * The ark app's Application, reachable from the ark screens as the ark app, which keeps the
 * signed-in account on the device.
 */
public class ARKApplication extends Application {

    private static ARKApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ARKApplication getInstance() {
        return instance;
    }

    /** The signed-in account, or null. */
    public UserWeltarexModel getCurrentUser() {
        String json = getSharedPreferences("ark_user", MODE_PRIVATE).getString("user", null);
        return json == null ? null : JSON.parseObject(json, UserWeltarexModel.class);
    }

    public void saveUser(UserWeltarexModel user) {
        getSharedPreferences("ark_user", MODE_PRIVATE).edit().putString("user", JSON.toJSONString(user)).apply();
    }
}
