package com.zt.base.utils.uri;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.utils.SYLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the addresses that pages and server data carry:
 * <ul>
 * <li>app paths such as "/app12308/main?position=3": old paths are first rewritten by
 * {@link RouterPathMapper}; the screen of the path is started with the query parameters as extras
 * (digits as int, true/false as boolean, else text) and the address as data;</li>
 * <li>"class://full.ClassName?{json}": that screen, with the JSON as the "scriptData" extra;</li>
 * <li>React Native pages (a CRNModuleName parameter): handed to {@link CRNUtil};</li>
 * <li>http(s) addresses: the in-app browser; other schemes (tel:, market:...): the system.</li>
 * </ul>
 * Handlers added by {@link #addExtendUrlHandler} are asked first.
 */
public class URIUtil {
    private static final String TAG = "URIUtil";
    private static final String CLASS_SCHEME = "class://";

    /** Opens addresses of its own; true when it took the address. */
    public interface ExtendUrlHandler {
        boolean handleUrl(Context context, String url, String title);
    }

    private static final List<ExtendUrlHandler> handlers = new ArrayList<ExtendUrlHandler>();
    /** The screens of the app paths, by path. */
    private static final Map<String, String> screens = new HashMap<String, String>();

    static {
        screens.put("/app/main", "com.weltarex.bus.main.MainActivity");
        screens.put("/app12308/main", "com.weltarex.bus.main.KY12308MainActivity");
        screens.put("/app12308/main_v1", "com.weltarex.bus.ark.KeYun12308MainActivity");
        screens.put("/base/login", "com.zt.base.activity.CtripLoginCodeActivity");
        screens.put("/login/goThirdBindListPage", "com.zt.train.activity.RelateThirdAccountActivity");
        screens.put("/flight/flightRoundListPage", "com.zt.flight.inland.activity.FlightRoundTripListActivity");
    }

    public static void addExtendUrlHandler(ExtendUrlHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void openURI(Context context, String url) {
        openURI(context, url, null);
    }

    /** Opens the address; the title names a web page. False when nothing could open it. */
    public static boolean openURI(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        for (ExtendUrlHandler handler : handlers) {
            if (handler.handleUrl(context, url, title)) {
                return true;
            }
        }
        if (url.startsWith(CLASS_SCHEME)) {
            return openClass(context, url.substring(CLASS_SCHEME.length()));
        }
        if (url.contains("CRNModuleName=")) {
            CRNUtil.openCRNPage(context, url);
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            BaseActivityHelper.ShowBrowseActivity(context, title, url);
            return true;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme())) {
            return start(context, new Intent(Intent.ACTION_VIEW, uri));
        }
        return openPath(context, RouterPathMapper.map(url));
    }

    private static boolean openPath(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        String mapped = uri.toString();
        if (mapped.contains("CRNModuleName=")) {
            CRNUtil.openCRNPage(context, mapped);
            return true;
        }
        if (mapped.startsWith("http://") || mapped.startsWith("https://")) {
            BaseActivityHelper.ShowBrowseActivity(context, null, mapped);
            return true;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        String screen = screens.get(path.startsWith("/") ? path : "/" + path);
        if (screen == null) {
            SYLog.info(TAG, "no screen for " + mapped);
            return false;
        }
        Intent intent = new Intent().setClassName(context, screen).setData(uri);
        for (String name : uri.getQueryParameterNames()) {
            putExtra(intent, name, uri.getQueryParameter(name));
        }
        return start(context, intent);
    }

    private static void putExtra(Intent intent, String name, String value) {
        if (value != null && value.matches("-?[0-9]{1,9}")) {
            intent.putExtra(name, Integer.parseInt(value));
        } else if ("true".equals(value) || "false".equals(value)) {
            intent.putExtra(name, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(name, value);
        }
    }

    private static boolean openClass(Context context, String target) {
        int split = target.indexOf('?');
        Intent intent = new Intent().setClassName(context, split < 0 ? target : target.substring(0, split));
        if (split >= 0) {
            intent.putExtra("scriptData", target.substring(split + 1));
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            SYLog.error(TAG, "cannot open " + intent + ": " + e);
            return false;
        }
    }
}
