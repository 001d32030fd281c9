// Stand-in for the maker's IM SDK (imlib): send state of an outgoing message.
package ctrip.android.imlib.sdk.constant;

public enum MessageSendStatus {
    SENDING,
    SENT,
    ERROR
}
