// Stand-in for the maker's IM SDK (imlib): image message content (told apart by its type).
package ctrip.android.imlib.sdk.model;

public class IMImageMessage extends IMMessageContent {
}
