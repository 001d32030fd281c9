// Stand-in for the maker's IM SDK (imlib): an order the user can talk to the AI service about.
package ctrip.android.imlib.sdk.implus.ai;

import android.text.TextUtils;

public class AIOrderInfo {
    public String orderID;
    public String title;
    public String desc;
    public String status;
    public String amount;
    public String price;
    public String currency;
    public String orderActionUrl;
    public String passJson;
    public boolean newOrder;
    public JumpUrl jumpUrl;

    public static class JumpUrl {
        public String app;
    }

    public String getDesc() {
        return desc;
    }

    /** The text sent when the user picks this order: the action, the order's title and its number. */
    public String getContentForCBZ06(String action) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{action, title, orderID}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
