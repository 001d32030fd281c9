// Stand-in for the maker's IM SDK (imlib): rating a chat's service; the kind of service that is rated.
package ctrip.android.imlib.sdk.implus.ai;

public class ChatScoreAPI {

    public enum ScoreType {
        AGENT,
        BOT,
        SUPPLIER
    }
}
