// Stand-in for the maker's IM SDK (imlib): the local message store, kept in memory for the app's run.
package ctrip.android.imlib.sdk.db.store;

import android.text.TextUtils;

import ctrip.android.imlib.sdk.constant.MessageDirection;
import ctrip.android.imlib.sdk.constant.MessageReceivedStatus;
import ctrip.android.imlib.sdk.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class CTChatMessageDbStore {

    private static final CTChatMessageDbStore instance = new CTChatMessageDbStore();

    private final List<IMMessage> messages = new ArrayList<>();
    private long lastId;

    public static CTChatMessageDbStore instance() {
        return instance;
    }

    /** Stores a message; one without a store id gets the next one. */
    public synchronized void insertMessage(IMMessage message) {
        if (message.getId() <= 0) {
            message.setId(++lastId);
        } else {
            lastId = Math.max(lastId, message.getId());
        }
        message.setInDb(true);
        messages.add(message);
    }

    /** The oldest unread received message of the conversation with a store id up to msgId. */
    public synchronized IMMessage earliestUnreadMsgBeforeIDInConversation(long msgId, String conversationId) {
        IMMessage found = null;
        for (IMMessage m : messages) {
            if (inHistory(m, msgId, conversationId)
                    && m.getMessageDirection() == MessageDirection.RECEIVE
                    && m.getReceivedStatus() == MessageReceivedStatus.UNREAD
                    && (found == null || m.getId() < found.getId())) {
                found = m;
            }
        }
        return found;
    }

    /** The newest message of the conversation with a store id up to msgId. */
    public synchronized IMMessage latestHisMsgBeforeIDInConversation(long msgId, String conversationId) {
        IMMessage found = null;
        for (IMMessage m : messages) {
            if (inHistory(m, msgId, conversationId) && (found == null || m.getId() > found.getId())) {
                found = m;
            }
        }
        return found;
    }

    private static boolean inHistory(IMMessage m, long msgId, String conversationId) {
        return m.getId() <= msgId && TextUtils.equals(m.getPartnerJId(), conversationId);
    }
}
