// Stand-in for the platform HTTP library's logger.
package ctrip.android.http;

import java.util.HashMap;

public interface ILoggerFactory {
    void logMonitor(String name, Number value, HashMap<String, String> tags);

    boolean logOpen();
}
