package ctrip.android.imkit.messagecenter.v4;

import java.util.HashSet;
import java.util.Set;

/**
 * The message center's notice categories as the chat list shows them: which are pinned on top.
 */
public class MessageCenterManagerV4 {
    private static final MessageCenterManagerV4 INSTANCE = new MessageCenterManagerV4();

    private final Set<String> topCategories = new HashSet<>();

    public static MessageCenterManagerV4 getInstance() {
        return INSTANCE;
    }

    /** Pins (isTop) or unpins the notice category. */
    public synchronized void notifyTopChanged(String categoryId, boolean isTop) {
        if (isTop) {
            topCategories.add(categoryId);
        } else {
            topCategories.remove(categoryId);
        }
    }
}
