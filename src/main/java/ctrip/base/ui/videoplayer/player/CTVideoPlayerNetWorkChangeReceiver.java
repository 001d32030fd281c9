package ctrip.base.ui.videoplayer.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the system's connectivity changes for a playing video and hands each to its listener, the
 * network manager's wrapper, which passes on only a change to a mobile network.
 */
public class CTVideoPlayerNetWorkChangeReceiver extends BroadcastReceiver {
    private CTVideoPlayerNetworkManger.NetWorkChangListener listener;

    public void setNetWorkChangListener(CTVideoPlayerNetworkManger.NetWorkChangListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetWorkChangeTo4g();
        }
    }
}
