// Stand-in for the maker's IM SDK (imlib): the AI service session named in its responses.
package ctrip.android.imlib.sdk.implus.ai;

public class AISession {
    public String sid;
}
