/*
 * Provides a disk-usage policy with no limit, because touching a file does nothing.
 */
package ctrip.android.adlib.nativead.video.cache.file;

import java.io.File;
import java.io.IOException;

public class AdUnlimitedAdDiskUsage implements AdDiskUsage {

    @Override
    public void touch(File file) throws IOException {
        // do nothing
    }
}
