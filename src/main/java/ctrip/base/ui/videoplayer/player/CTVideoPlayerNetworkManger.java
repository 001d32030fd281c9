/*
 * Classifies the current connection as none, mobile or Wi-Fi, and watches connectivity broadcasts
 * for a video player. getNetWorkType queries ConnectivityManager on each call. registerReceiver
 * records that type and registers a broadcast receiver on the application context, wrapping the
 * caller's listener together with this manager. unregisterReceiver detaches the listener and
 * removes the receiver.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ctrip.foundation.FoundationContextHolder;

import common.media.video.player.listener.NetWorkChangListenerWrapper;

public class CTVideoPlayerNetworkManger {
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_NONE = 0;
    public static final int NETWORW_WIFI = 2;
    public CTVideoPlayerNetWorkChangeReceiver netWorkChangReceiver;
    public Integer lastNetworkState = null;

    public interface NetWorkChangListener {
        void onNetWorkChangeTo4g();
    }

    public static int getNetWorkType() {
        // Maps the platform's TYPE_WIFI (1) to 2 and TYPE_MOBILE (0) to 1; a missing or
        // disconnected network, and any other type such as Ethernet, give 0.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) FoundationContextHolder.getContext().getSystemService("connectivity")).getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected()) ? activeNetworkInfo.getType() == 1 ? 2 : activeNetworkInfo.getType() == 0 ? 1 : 0 : 0;
    }

    /**
     * True for any mobile data connection, whatever its generation.
     */
    public static boolean is4GNetwork() {
        return getNetWorkType() == 1;
    }

    public static boolean isNoneNetwork() {
        return getNetWorkType() == 0;
    }

    public void registerReceiver(NetWorkChangListener netWorkChangListener) {
        // Dropping any earlier receiver first keeps at most one receiver registered per instance.
        unregisterReceiver();
        this.lastNetworkState = Integer.valueOf(getNetWorkType());
        this.netWorkChangReceiver = new CTVideoPlayerNetWorkChangeReceiver();
        this.netWorkChangReceiver.setNetWorkChangListener(new NetWorkChangListenerWrapper(this, netWorkChangListener));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            FoundationContextHolder.getContext().getApplicationContext().registerReceiver(this.netWorkChangReceiver, intentFilter);
        } catch (Exception unused) {
        }
    }

    public void unregisterReceiver() {
        if (this.netWorkChangReceiver != null) {
            this.netWorkChangReceiver.setNetWorkChangListener(null);
            try {
                FoundationContextHolder.getContext().getApplicationContext().unregisterReceiver(this.netWorkChangReceiver);
            } catch (Exception unused) {
            }
            this.netWorkChangReceiver = null;
        }
    }
}
