// Stand-in for the maker's IM SDK (imlib): its event bus, handing on to greenrobot's EventBus (the @Subscribe methods).
package ctrip.android.imlib.sdk.manager;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
