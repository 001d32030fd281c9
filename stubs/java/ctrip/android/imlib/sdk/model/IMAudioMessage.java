// Stand-in for the maker's IM SDK (imlib): audio message content (told apart by its type).
package ctrip.android.imlib.sdk.model;

public class IMAudioMessage extends IMMessageContent {
}
