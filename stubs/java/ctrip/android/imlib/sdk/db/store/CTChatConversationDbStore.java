// Stand-in for the maker's IM SDK (imlib): the local conversation store (pin-to-top times), kept in memory.
package ctrip.android.imlib.sdk.db.store;

import java.util.HashMap;
import java.util.Map;

public class CTChatConversationDbStore {

    private static final CTChatConversationDbStore instance = new CTChatConversationDbStore();

    private final Map<String, String> topTimes = new HashMap<>();

    public static CTChatConversationDbStore instance() {
        return instance;
    }

    /** Pins the conversation at topTime (millis as text); null unpins it. */
    public synchronized void updateTopTimeForConversationId(String conversationId, String topTime) {
        if (topTime == null) {
            topTimes.remove(conversationId);
        } else {
            topTimes.put(conversationId, topTime);
        }
    }
}
