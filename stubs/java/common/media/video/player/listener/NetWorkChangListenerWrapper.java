// Stand-in for the media library's network-change listener wrapper: told of each connectivity
// change, it keeps the network manager's last known network type and tells the video player's
// listener when the network has become a mobile one.
package common.media.video.player.listener;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerNetworkManger;

public class NetWorkChangListenerWrapper implements CTVideoPlayerNetworkManger.NetWorkChangListener {
    private final CTVideoPlayerNetworkManger manager;
    private final CTVideoPlayerNetworkManger.NetWorkChangListener listener;

    public NetWorkChangListenerWrapper(CTVideoPlayerNetworkManger manager, CTVideoPlayerNetworkManger.NetWorkChangListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onNetWorkChangeTo4g() {
        Integer last = manager.lastNetworkState;
        int now = CTVideoPlayerNetworkManger.getNetWorkType();
        manager.lastNetworkState = now;
        if (now == CTVideoPlayerNetworkManger.NETWORK_MOBILE && (last == null || last != now) && listener != null) {
            listener.onNetWorkChangeTo4g();
        }
    }
}
