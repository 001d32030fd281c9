// Stand-in for the ad SDK's download callback.
package ctrip.android.adlib.filedownloader;

public interface DownloadCallback {
    void onProgress(long currentSize, long totalSize);

    void onSuccess(String pathName);

    void onError(DownloadException e);
}
