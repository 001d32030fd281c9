// Stand-in for the ad SDK's file downloader: ad downloads are not run, so each request reports an
// error on the main thread.
package ctrip.android.adlib.filedownloader;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class AdFileDownloader {

    private static final AdFileDownloader INSTANCE = new AdFileDownloader();

    public static AdFileDownloader getInstance() {
        return INSTANCE;
    }

    public void adDownLoad(final String url, AdFilePolicy policy, final DownloadCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new DownloadException("ad downloads are not available: " + url));
            }
        });
    }
}
