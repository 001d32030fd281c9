// Stand-in for the maker's IM SDK (imlib): the context sent with a question to the AI robot.
package ctrip.android.imlib.sdk.implus.ai;

public class RobotParam {
    public String relationGuid;
    public String questionId;
    public String category;
    public int bizType;
    public String groupId;
    public String orderId;
    public String productId;
    public String pageFrom;
    public String channel;
    public String locale;
    public String supplierId;
    public String supplierPid;
    public String entrance;
    public String aiToken;
    public String imToken;
    public String passThrough;
    public String ext;
    public String coordinate;
}
