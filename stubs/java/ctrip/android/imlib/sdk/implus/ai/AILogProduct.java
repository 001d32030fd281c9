// Stand-in for the maker's IM SDK (imlib): a recommended product as logged with a click.
package ctrip.android.imlib.sdk.implus.ai;

public class AILogProduct {
    public String prodId;
    public String passStr;
}
