// Stand-in for the obfuscated old Umeng update SDK that the ark app uses (com.umeng.update:
// a() and b() set the check's options, a(Context) runs the check). There is no update service
// here, so a check always finds this build current.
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

    public static void a(Context context) {
        Log.i("UmengUpdateAgent", "update check (options " + optionA + "/" + optionB + ") for "
                + context.getPackageName() + ": no update service, the installed version stays");
    }
}
