/*
 * Runs as a bound service that starts an APK download when a client binds, and mirrors its
 * progress in a status-bar notification. onCreate prepares the channel id, the binder and the
 * install helper. onBind reads the URL from the bind intent, starts the download and posts the
 * progress notification. The download callback then updates that notification, swaps in a finished
 * one at 100%, forwards each fraction to an optional listener, installs the file on success and
 * removes the notification on error. Clients reach the service through DownloadBinder to set the
 * listener.
 */
package ctrip.android.adlib.downservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import ctrip.android.adlib.R;
import ctrip.android.adlib.filedownloader.AdFileDownloader;
import ctrip.android.adlib.filedownloader.DownloadCallback;
import ctrip.android.adlib.filedownloader.DownloadException;
import ctrip.android.adlib.nativead.view.AdWebViewActivity;
import ctrip.android.adlib.util.AdLogUtil;
import ctrip.android.adlib.util.AdStringUtil;

/**
 * 下载服务
 */
public class AdDownloadService extends Service {

    private static final String TAG = AdDownloadService.class.getSimpleName();

    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";
    /**
     * A string resource id reused as the notification id, so every notify and cancel targets one
     * and the same notification.
     */
    private final int notificationId = R.string.ad_down_finish;
    private Notification.Builder notification;
    private DownloadBinder binder;
    private String downloadUrl;
    private NotificationManager notificationManager;
    private BroadcastReceiver downLoadBroadcast;
    private AdApkDownloadUtil adApkDownloadUtil;
    private String channelId;
    private PendingIntent contentIntent;
    private OnProgressListener onProgressListener;

    public interface OnProgressListener {
        void onProgress(float fraction);
    }

    /**
     * 下载状态回调，可自由处理后续逻辑
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(long currentSize, long totalSize) {
            // Fraction of bytes received, for example 512 of 2048 gives 0.25 and the bar shows 25
            // of 100.
            float progress = currentSize * 1.0f / totalSize;
            AdLogUtil.d(TAG, "progress =" + progress);
            // At 1.0 or above, the builder is replaced by a completion notification with no
            // progress bar.
            if (progress >= 1.0f) {
                newCompleteNotification(true);
                notificationManager.notify(notificationId, notification.build());
            } else {
                // The cast truncates, so 0.257 shows as 25.
                notification.setProgress(100, (int) (progress * 100), false);
                notificationManager.notify(notificationId, notification.build());
            }
            if (onProgressListener != null) {
                onProgressListener.onProgress(progress);
            }
        }

        @Override
        public void onSuccess(String pathName) {
            // The saved file path goes straight to the install helper.
            adApkDownloadUtil.doInstallApk(pathName);
        }

        @Override
        public void onError(DownloadException e) {
            AdLogUtil.d(TAG, "download error =" + e);
            if (notificationManager != null) {
                // Removes the progress notification, since the download will not finish.
                notificationManager.cancel(notificationId);
            }
        }
    };


    /**
     * Returns the running service itself, so a bound client can call setOnProgressListener on it.
     */
    public class DownloadBinder extends Binder {
        public AdDownloadService getService() {
            return AdDownloadService.this;
        }
    }

    private void downloadApk(String url) {
        AdFileDownloader.getInstance()
                .adDownLoad(url, new AdApkTypePolicy(), downloadCallback);
        notification();
    }

    /**
     * Builds a new builder on each call, which replaces the one held in the notification field.
     * With isComplete it auto-cancels on tap and shows the done icon and finish text; otherwise it
     * starts a 0-of-100 bar. On Android O and above it assigns the channel and registers it, which
     * uses notificationManager, so notification() must have set that field first.
     */
    private void newCompleteNotification(boolean isComplete) {
        notification = new Notification.Builder(this)
                .setContentTitle("ctrip")
                .setContentText("test")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentIntent(contentIntent);
        if (isComplete) {
            //下载完成进度条消失
            notification.setAutoCancel(true);
            notification.setSmallIcon(android.R.drawable.stat_sys_download_done);
            notification.setContentText(AdStringUtil.getContextString(R.string.ad_down_finish));
        } else {
            //设置进度条
            notification.setProgress(100, 0, false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.setChannelId(channelId);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "download", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Gets the notification manager and builds a tap intent that reopens AdWebViewActivity in
     * download mode with this URL. FLAG_CANCEL_CURRENT replaces any earlier pending intent with
     * request code 0, so the latest extras are used.
     */
    private void notification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //构建一个下载进度条的通知
        Intent intent = new Intent(getApplicationContext(), AdWebViewActivity.class);
        intent.putExtra(AdWebViewActivity.URL_LOAD, "https://baidu.com");
        intent.putExtra(AdWebViewActivity.DOWNLOAD_APK, true);
        intent.putExtra(AdWebViewActivity.URL_DOWNLOAD, downloadUrl);
        intent.putExtra(AdWebViewActivity.IS_FROM_NOTIFICATION, true);
        contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        newCompleteNotification(false);
        // 发送通知
        notificationManager.notify(notificationId, notification.build());

    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    private void unregisterBroadcast() {
        if (downLoadBroadcast != null) {
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each call to onBind starts a new download for the URL in the intent.
        downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        downloadApk(downloadUrl);
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Prefixing the package name gives each host app its own channel id.
        channelId = getPackageName() + "adDownApk";
        binder = new DownloadBinder();
        adApkDownloadUtil = AdApkDownloadUtil.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding progress.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
}
