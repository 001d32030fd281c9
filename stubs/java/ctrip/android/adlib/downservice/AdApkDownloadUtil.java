// Stand-in for the ad SDK's APK download helper: drives the download button through the (stand-in)
// downloader and hands a downloaded APK to the system installer.
package ctrip.android.adlib.downservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;

import ctrip.android.adlib.filedownloader.AdFileDownloader;
import ctrip.android.adlib.filedownloader.DownloadCallback;
import ctrip.android.adlib.filedownloader.DownloadException;
import ctrip.android.adlib.util.AdLogUtil;

public class AdApkDownloadUtil {

    private static final String TAG = "AdApkDownloadUtil";
    private static final AdApkDownloadUtil INSTANCE = new AdApkDownloadUtil();

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private WeakReference<AdDownloadProgressButton> button = new WeakReference<>(null);

    public static AdApkDownloadUtil getInstance() {
        return INSTANCE;
    }

    public void setContextButton(Activity activity, AdDownloadProgressButton button) {
        this.activity = new WeakReference<>(activity);
        this.button = new WeakReference<>(button);
    }

    /** Shows the install state when the APK of url is already downloaded. */
    public void checkButton(String url, boolean fromNotification) {
        AdDownloadProgressButton view = button.get();
        if (view != null && new AdApkTypePolicy().getTargetFile(url).exists()) {
            view.setState(AdDownloadProgressButton.STATE_FINISH);
        }
    }

    public void downLoadApk(String url) {
        final AdDownloadProgressButton view = button.get();
        if (view != null) {
            view.setState(AdDownloadProgressButton.STATE_DOWNLOADING);
        }
        AdFileDownloader.getInstance().adDownLoad(url, new AdApkTypePolicy(), new DownloadCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (view != null && totalSize > 0) {
                    view.setProgress(currentSize * 1f / totalSize);
                }
            }

            @Override
            public void onSuccess(String pathName) {
                if (view != null) {
                    view.setState(AdDownloadProgressButton.STATE_FINISH);
                }
            }

            @Override
            public void onError(DownloadException e) {
                AdLogUtil.d(TAG, e.getMessage());
                if (view != null) {
                    view.setState(AdDownloadProgressButton.STATE_NORMAL);
                }
            }
        });
    }

    public void doInstallApkUrl(String url) {
        doInstallApk(new AdApkTypePolicy().getTargetFile(url).getPath());
    }

    /** Opens the system installer for the APK at path. */
    public void doInstallApk(String path) {
        Activity host = activity.get();
        File file = path == null ? null : new File(path);
        if (host == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            host.startActivity(intent);
        } catch (Exception e) {
            AdLogUtil.d(TAG, "cannot install " + path + ": " + e);
        }
    }
}
