package app.modules.main.url;

import android.content.Context;
import android.text.TextUtils;

import com.zt.base.config.Config;
import com.zt.base.utils.uri.URIUtil;

/**
 * Addresses in the app's own scheme (Config.HOST_SCHEME, e.g. "weltarex://app12308/main?position=2",
 * as pushes and other apps give them): opened as the app path they carry.
 */
public class MainUrlHandler implements URIUtil.ExtendUrlHandler {

    @Override
    public boolean handleUrl(Context context, String url, String title) {
        String scheme = Config.HOST_SCHEME;
        if (TextUtils.isEmpty(scheme) || !url.startsWith(scheme)) {
            return false;
        }
        String path = url.substring(scheme.length());
        if (path.startsWith("://")) {
            path = path.substring(3);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return !path.isEmpty() && URIUtil.openURI(context, "/" + path, title);
    }
}
