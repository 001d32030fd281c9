// Stand-in for an outside trace helper of the car (pick-up/drop-off) pages
// (framework.kit.base.trace.CarTraceUtil): the page ids of those pages, and click traces recorded
// in the local log.
package framework.kit.base.trace;

import android.util.Log;

public class CarTraceUtil {
    public static final CarTraceUtil INSTANCE = new CarTraceUtil();

    public static final String PAGE_ID_PICK = "car_pick";
    public static final String PAGE_ID_SEND = "car_send";
    public static final String PAGE_ID_PICK_ALT = "car_pick_station";
    public static final String PAGE_ID_SEND_ALT = "car_send_station";

    public void logClick(String defaultPageId, String pageId) {
        Log.i("CarTraceUtil", "click on page " + pageId + " (default " + defaultPageId + ")");
    }
}
