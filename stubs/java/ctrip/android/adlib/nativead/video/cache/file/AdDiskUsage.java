// Stand-in for the ad SDK's video-cache usage policy: told each time a cached file is used.
package ctrip.android.adlib.nativead.video.cache.file;

import java.io.File;
import java.io.IOException;

public interface AdDiskUsage {
    void touch(File file) throws IOException;
}
