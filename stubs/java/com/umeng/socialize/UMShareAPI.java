// Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI). The stand-in
// never starts a platform's screen (see ShareAction), so no activity result belongs to a share.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "result " + requestCode + "/" + resultCode + " belongs to no share");
    }
}
