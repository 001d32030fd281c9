// Stand-in for the maker's IM SDK (imlib): card message content (told apart by its type).
package ctrip.android.imlib.sdk.model;

public class IMCardMessage extends IMMessageContent {
}
