// Stand-in for the maker's IM SDK (imlib): whether a message was sent by this user or received.
package ctrip.android.imlib.sdk.constant;

public enum MessageDirection {
    SEND,
    RECEIVE
}
