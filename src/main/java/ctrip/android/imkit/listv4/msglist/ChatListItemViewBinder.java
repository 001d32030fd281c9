package ctrip.android.imkit.listv4.msglist;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.imkit.viewmodel.ChatListModel;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;

/**
 * The chat list's rows: the log of what is done on one.
 */
public class ChatListItemViewBinder {

    /** Logs an action (code) on the row of the model. */
    public static void logCovClick(String code, ChatListModel model) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", model.getType());
        params.put("partnerId", model.getPartnerId());
        params.put("top", model.isTop());
        IMActionLogUtil.logCode(code, params);
    }
}
