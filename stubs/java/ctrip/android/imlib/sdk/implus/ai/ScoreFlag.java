// Stand-in for the maker's IM SDK (imlib): whether the current service is to be rated and was rated.
package ctrip.android.imlib.sdk.implus.ai;

public class ScoreFlag {
    public boolean needScored;
    public boolean hasScored;
    public String agentId;
    public String sessionId;
    public String workSheetId;
    public String buttonTag;
}
