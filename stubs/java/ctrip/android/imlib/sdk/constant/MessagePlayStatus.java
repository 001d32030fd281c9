// Stand-in for the maker's IM SDK (imlib): play state of an audio message.
package ctrip.android.imlib.sdk.constant;

public enum MessagePlayStatus {
    UNPLAYED,
    PLAYED
}
