// Stand-in for the obfuscated event call of the old Umeng analytics SDK that the ark app uses
// (com.umeng.a.a_2.a = onEvent with attributes): recorded through MobclickAgent.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class a_2 {
    public static void a(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
