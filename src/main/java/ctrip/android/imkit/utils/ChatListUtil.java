package ctrip.android.imkit.utils;

/**
 * The kinds of rows of the chat list, by their type; any other type is a chat.
 */
public class ChatListUtil {
    public static final String TYPE_NOTIFY = "notify";
    public static final String TYPE_PUB_COV = "pubcov";
    public static final String TYPE_PUB_BOX = "pubbox";

    /** A category of notices of the message center. */
    public static boolean isNotifyMsg(String type) {
        return TYPE_NOTIFY.equals(type);
    }

    /** A public account's conversation. */
    public static boolean isPubCov(String type) {
        return TYPE_PUB_COV.equals(type);
    }

    /** The box that gathers the public accounts. */
    public static boolean isPubBox(String type) {
        return TYPE_PUB_BOX.equals(type);
    }
}
