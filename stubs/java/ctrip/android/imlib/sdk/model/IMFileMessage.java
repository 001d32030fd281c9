// Stand-in for the maker's IM SDK (imlib): file message content (told apart by its type).
package ctrip.android.imlib.sdk.model;

public class IMFileMessage extends IMMessageContent {
}
