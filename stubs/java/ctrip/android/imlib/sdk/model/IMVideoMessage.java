// Stand-in for the maker's IM SDK (imlib): video message content (told apart by its type).
package ctrip.android.imlib.sdk.model;

public class IMVideoMessage extends IMMessageContent {
}
