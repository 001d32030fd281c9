// Stand-in for the ad SDK's file policy: where a download of a URL is stored.
package ctrip.android.adlib.filedownloader;

import java.io.File;

public interface AdFilePolicy {
    File getTargetFile(String url);
}
