package ctrip.android.imkit.pubcov;

import java.util.HashSet;
import java.util.Set;

/**
 * The public accounts of the chat list (and their box): which are pinned on top.
 */
public class PubCovManager {
    private static final Set<String> TOP_ACCOUNTS = new HashSet<>();

    /** Pins (isTop) or unpins the public account or the box. */
    public static void notifyTopChanged(String accountId, boolean isTop) {
        synchronized (TOP_ACCOUNTS) {
            if (isTop) {
                TOP_ACCOUNTS.add(accountId);
            } else {
                TOP_ACCOUNTS.remove(accountId);
            }
        }
    }
}
