// Stand-in for the old Umeng update SDK that the ark app uses (com.umeng.update.UmengUpdateAgent:
// a() and b(), still under their shrunk names, set the check's options; update(Context) runs the
// check). There is no update service here, so a check always finds this build current.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static boolean optionA;
    private static boolean optionB;

    public static void a() {
        optionA = true;
    }

    public static void b() {
        optionB = true;
    }

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "update check (options " + optionA + "/" + optionB + ") for "
                + context.getPackageName() + ": no update service, the installed version stays");
    }
}
