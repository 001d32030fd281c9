// Stand-in for the maker's IM SDK (imlib): read state of a message.
package ctrip.android.imlib.sdk.constant;

public enum MessageReceivedStatus {
    UNREAD,
    READ
}
