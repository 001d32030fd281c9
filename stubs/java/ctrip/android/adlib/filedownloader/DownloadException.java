// Stand-in for the ad SDK's download error.
package ctrip.android.adlib.filedownloader;

public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
