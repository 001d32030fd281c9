// Stand-in for the platform HTTP library's configuration: keeps the URL, header and log sources
// the app sets.
package ctrip.android.http;

public class HttpConfig {

    private static IBaseUrlFactory baseUrlFactory;
    private static IHttpHeaderFactory httpHeaderFactory;
    private static ILoggerFactory loggerFactory;
    private static boolean debug;

    public static void init(IBaseUrlFactory urlFactory, IHttpHeaderFactory headerFactory, ILoggerFactory logger, boolean isDebug) {
        baseUrlFactory = urlFactory;
        httpHeaderFactory = headerFactory;
        loggerFactory = logger;
        debug = isDebug;
    }
}
