// Stand-in for the platform's database start-up: the platform's own databases are not shipped, so
// it only hands the Context to DbManage.
package ctrip.common.db;

import android.content.Context;

import ctrip.business.orm.DbManage;

public class DbInitializer {

    public static void init(Context context) {
        DbManage.setContext(context);
    }
}
