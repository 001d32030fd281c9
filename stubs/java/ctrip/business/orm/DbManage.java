// Stand-in for the platform's database manager: keeps the Context its databases open with.
package ctrip.business.orm;

import android.content.Context;

public class DbManage {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
