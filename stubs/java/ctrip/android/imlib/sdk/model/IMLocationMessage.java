// Stand-in for the maker's IM SDK (imlib): location message content (told apart by its type).
package ctrip.android.imlib.sdk.model;

public class IMLocationMessage extends IMMessageContent {
}
