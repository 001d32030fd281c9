// Stand-in for the maker's IM SDK (imlib): base of a message's content types.
package ctrip.android.imlib.sdk.model;

public abstract class IMMessageContent {
}
