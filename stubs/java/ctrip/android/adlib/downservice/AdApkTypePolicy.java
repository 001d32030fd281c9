// Stand-in for the ad SDK's APK policy: an APK from a URL is stored in the app's cache folder,
// named by the URL's hash.
package ctrip.android.adlib.downservice;

import android.content.Context;

import java.io.File;

import ctrip.android.adlib.filedownloader.AdFilePolicy;
import ctrip.foundation.FoundationContextHolder;

public class AdApkTypePolicy implements AdFilePolicy {

    @Override
    public File getTargetFile(String url) {
        Context context = FoundationContextHolder.getContext();
        File dir = new File(context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir(), "ad_apk");
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode()) + ".apk");
    }
}
