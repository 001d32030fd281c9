// Stand-in for the sign-in SDK's account-binding service: no server is asked, so a bind-info
// lookup reports failure with a GetQunarBindInfoEvent.
package ctrip.android.login.manager;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.login.event.LoginEvents;

public class BindManager {

    private static final BindManager INSTANCE = new BindManager();

    public static BindManager instance() {
        return INSTANCE;
    }

    public void getQunarBindInfo(String[] params) {
        CtripEventBus.post(new LoginEvents.GetQunarBindInfoEvent(false));
    }

    /** The stand-in shows no loading view, so there is none to hide. */
    public void hideLoading() {
    }
}
