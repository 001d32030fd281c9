// Stand-in for the platform's toast helper: shows a short toast on the main thread.
package ctrip.android.basecupui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class ToastUtil {

    /** Shows message; null or empty text shows nothing. */
    public static void show(final String message) {
        final Context context = FoundationContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
