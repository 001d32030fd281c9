// Stand-in for the maker's IM bridge (imbridge): what the self-help menu data is asked for.
package ctrip.android.imbridge.model.selfmenu;

public class DataRequestModel {
    public String bu;
    public String orderId;
    public String sessionId;
    public String vtoken;
    public String userValue;
}
