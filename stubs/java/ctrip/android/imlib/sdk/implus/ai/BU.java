// Stand-in for the maker's IM SDK (imlib): the business unit a chat belongs to.
package ctrip.android.imlib.sdk.implus.ai;

public class BU {
    public String channel;
}
