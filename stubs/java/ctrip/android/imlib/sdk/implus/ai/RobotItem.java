// Stand-in for the maker's IM SDK (imlib): a question for the AI robot: command, the user's text and its context.
package ctrip.android.imlib.sdk.implus.ai;

public class RobotItem {
    public String robotCommand;
    public String userMessage;
    public RobotParam robotParam;
}
