// Stand-in for the maker's IM SDK (imlib): a question the AI service offers, with its id (relationGuid).
package ctrip.android.imlib.sdk.implus.ai;

public class AIQuestion {
    public String question;
    public String relationGuid;
}
