package ctrip.android.imkit.dependent;

/**
 * The people of the chat.
 */
public class ChatUserManager {

    /** The sender of a chat message, kept with the message. */
    public static class ChatUserInfo {
    }
}
