// Stand-in for the maker's IM SDK (imlib): the body a message is sent with, as JSON text.
package ctrip.android.imlib.sdk.utils;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.imlib.sdk.model.IMCustomMessage;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMMessageContent;

import java.util.Locale;

public class MessageUtil {

    /** {type, content, threadId, bizType[, extend]}: type is the content's kind ("custom", "image", ...). */
    public static String getXmppMessageBody(IMMessage message, boolean withExtend) {
        JSONObject body = new JSONObject();
        IMMessageContent content = message.getContent();
        if (content != null) {
            String kind = content.getClass().getSimpleName().replaceFirst("^IM", "").replaceFirst("Message$", "");
            body.put("type", kind.toLowerCase(Locale.US));
            if (content instanceof IMCustomMessage) {
                body.put("content", ((IMCustomMessage) content).getContent());
            }
        }
        body.put("threadId", message.getThreadId());
        body.put("bizType", message.getBizType());
        if (withExtend) {
            body.put("extend", message.getExtend());
        }
        return body.toJSONString();
    }
}
