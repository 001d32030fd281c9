// Stand-in for an outside listener class (common.media.video.player.listener.NetWorkChangListenerWrapper)
// that CTVideoPlayerNetworkManger hands its connectivity receiver: on each connectivity change it
// reads the network type, tells the player's listener when the type has changed to mobile data,
// and keeps the type as the manager's last state.
package common.media.video.player.listener;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerNetWorkChangeReceiver;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerNetworkManger;

public class NetWorkChangListenerWrapper implements CTVideoPlayerNetWorkChangeReceiver.NetWorkChangListener {
    private final CTVideoPlayerNetworkManger manager;
    private final CTVideoPlayerNetworkManger.NetWorkChangListener listener;

    public NetWorkChangListenerWrapper(CTVideoPlayerNetworkManger manager,
                                       CTVideoPlayerNetworkManger.NetWorkChangListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onNetWorkChange() {
        int type = CTVideoPlayerNetworkManger.getNetWorkType();
        Integer last = manager.lastNetworkState;
        manager.lastNetworkState = type;
        if ((last == null || last != type) && type == CTVideoPlayerNetworkManger.NETWORK_MOBILE && listener != null) {
            listener.onNetWorkChangeTo4g();
        }
    }
}
