// Stand-in for the maker's IM SDK (imlib): single or group conversation.
package ctrip.android.imlib.sdk.constant;

public enum ConversationType {
    CHAT,
    GROUP_CHAT
}
