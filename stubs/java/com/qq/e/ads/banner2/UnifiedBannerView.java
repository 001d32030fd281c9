// Stand-in for the GDT ad SDK's banner view (com.qq.e.ads.banner2.UnifiedBannerView). There is no
// ad service here: every load reports no fill to the listener, and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    public static final int ERROR_NO_FILL = 5004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reportNoFill;
    /** Seconds between reloads of a shown ad; none is ever shown here. */
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String appId, final String posId, final UnifiedBannerADListener listener) {
        super(activity);
        this.reportNoFill = () -> {
            if (listener != null) {
                listener.onNoAD(new AdError(ERROR_NO_FILL, "no ad for placement " + posId));
            }
        };
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.post(reportNoFill);
    }

    public void destroy() {
        handler.removeCallbacks(reportNoFill);
    }
}
