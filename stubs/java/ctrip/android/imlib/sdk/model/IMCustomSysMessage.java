// Stand-in for the maker's IM SDK (imlib): custom system message content (told apart by its type).
package ctrip.android.imlib.sdk.model;

public class IMCustomSysMessage extends IMMessageContent {
}
