// Stand-in for the maker's IM SDK (imlib): builds outgoing messages from their arguments.
package ctrip.android.imlib.sdk.msg;

import android.text.TextUtils;

import ctrip.android.imlib.sdk.constant.ConversationType;
import ctrip.android.imlib.sdk.constant.MessageDirection;
import ctrip.android.imlib.sdk.constant.MessageReceivedStatus;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.model.IMCustomMessage;
import ctrip.android.imlib.sdk.model.IMMessage;

import java.util.UUID;

public class MessageBuilder {

    /** A new outgoing message to partnerId whose content is the custom JSON text. */
    public static IMMessage creatCustomMessage(ConversationType conversationType, String partnerId, String content)
            throws MessageBuilderException {
        if (TextUtils.isEmpty(partnerId)) {
            throw new MessageBuilderException("no conversation partner");
        }
        if (content == null) {
            throw new MessageBuilderException("no content");
        }
        long now = System.currentTimeMillis();
        IMMessage message = new IMMessage();
        message.setConversationType(conversationType);
        message.setPartnerJId(partnerId);
        message.setLocalId(UUID.randomUUID().toString());
        message.setMessageDirection(MessageDirection.SEND);
        message.setSendStatus(MessageSendStatus.SENDING);
        message.setReceivedStatus(MessageReceivedStatus.READ);
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setContent(new IMCustomMessage(content));
        return message;
    }
}
