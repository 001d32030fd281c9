package ctrip.android.imkit.viewmodel;

import ctrip.android.imkit.dependent.ChatUserManager;
import ctrip.android.imkit.utils.LogUtil;
import ctrip.android.imlib.sdk.model.IMMessage;

import f.g.a.a;

public class ImkitChatMessage extends IMMessage implements Cloneable {

    /**
     * 是否隐藏左侧头像，不展示。
     */
    private boolean hideAvatar;
    /**
     *  绑定好友的sessionId
     */
    private String bindSessionId;
    /**
     *  消息中展示的好友信息（头像、名字）
     */
    private ChatUserManager.ChatUserInfo userInfo;
    /**
     * 是否是群聊
     */
    private boolean isGroupChat;
    /**
     * 是否是管理员
     */
    private boolean isLeader;
    /**
     * 是否需要时间戳
     */
    private boolean needTimeStamp = true;
    /**
     * 是否显示时间戳
     */
    private boolean shouldShowTimeStamp = false;
    
    /**
     * 是否始终固定在聊天列表第一个位置
     */
    private boolean stayOnTop;
    
    public SpecialUIMsgType msgType = null;
    
    public int speechStatus = -1;

    public int currentHolderStatus = 0;
    
    public static ImkitChatMessage parse(IMMessage message) {

        if (a.a("", 17) != null) {
            return (ImkitChatMessage) a.a("", 17).b(17,
                new Object[] { message }, null);
        }

        LogUtil.d("" + message.getMessageId());
        ImkitChatMessage chatMessage = new ImkitChatMessage();
        chatMessage.setId(message.getId());
        chatMessage.setSendStatus(message.getSendStatus());
        chatMessage.setReceivedTime(message.getReceivedTime());
        chatMessage.setContent(message.getContent());
        chatMessage.setConversationType(message.getConversationType());
        chatMessage.setExtend(message.getExtend());
        chatMessage.setLocalId(message.getLocalId());
        chatMessage.setMessageDirection(message.getMessageDirection());
        chatMessage.setMessageId(message.getMessageId());
        chatMessage.setPartnerJId(message.getPartnerJId());
        chatMessage.setPlayStatus(message.getPlayStatus());
        chatMessage.setReceivedStatus(message.getReceivedStatus());
        chatMessage.setSenderJId(message.getSenderJId());
        chatMessage.setThreadId(message.getThreadId());
        chatMessage.setSentTime(message.getSentTime());
        chatMessage.setBizType(message.getBizType());
        chatMessage.setInDb(message.getIsInDb());
        chatMessage.setFromTCP(message.getFromTCP());
        return chatMessage;
    }
    
    public static ImkitChatMessage copy(IMMessage message) {

        if (a.a("", 18) != null) {
            return (ImkitChatMessage) a.a("", 18).b(18, new Object[] { message }, null);
        }
        return ImkitChatMessage.parse(message);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        if (a.a("", 20) != null) {
            return a.a("", 20).b(20, new Object[0], this);
        }
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {

        if (a.a("", 19) != null) {
            return (boolean) a.a("", 19).b(19, new Object[] { o }, this);
        }
        
        if (o == this) {
            return true;
        }

        return super.equals(o);
    }
    
    public boolean isHideAvatar() {
        if (a.a("", 1) != null) {
            return (boolean) a.a("", 1).b(1, new Object[0], this);
        }
        return hideAvatar;
    }
    
    public void setHideAvatar(boolean hideAvatar) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[] { new Byte(hideAvatar ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        this.hideAvatar = hideAvatar;
    }
    
    public String getBindSessionId() {
        if (a.a("", 3) != null) {
            return (String) a.a("", 3).b(3, new Object[0], this);
        }
        return bindSessionId;
    }
    
    public void setBindSessionId(String bindSessionId) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[] { bindSessionId }, this);
            return;
        }
        this.bindSessionId = bindSessionId;
    }

    public boolean isNeedTimeStamp() {
        if (a.a("", 5) != null) {
            return (boolean) a.a("", 5).b(5, new Object[0], this);
        }
        return needTimeStamp;
    }

    public void setNeedTimeStamp(boolean needTimeStamp) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[] { new Byte(needTimeStamp ? (byte) 1 : (byte) 0) }, this);
            return;
        }

        this.needTimeStamp = needTimeStamp;
    }

    public boolean isShouldShowTimeStamp() {
        if (a.a("", 7) != null) {
            return (boolean) a.a("", 7).b(7, new Object[0], this);
        }
        return shouldShowTimeStamp;
    }

    public void setShouldShowTimeStamp(boolean shouldShowTimeStamp) {
        if (a.a("", 8) != null) {
            a.a("", 8).b(8, new Object[] { new Byte(shouldShowTimeStamp ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        this.shouldShowTimeStamp = shouldShowTimeStamp;
    }

    public ChatUserManager.ChatUserInfo getUserInfo() {

        if (a.a("", 10) != null) {
            return (ChatUserManager.ChatUserInfo) a.a("", 10).b(10, new Object[0], this);
        }

        return userInfo;
    }

    public void setUserInfo(
        ChatUserManager.ChatUserInfo userInfo) {

        if (a.a("", 9) != null) {
            a.a("", 9).b(9, new Object[]{userInfo}, this);
            return;
        }

        this.userInfo = userInfo;
    }
    public boolean isLeader() {
        if (a.a("", 11) != null) {
            return (boolean) a.a("", 11).b(11, new Object[0], this);
        }
        return isLeader;
    }

    public void setLeader(boolean leader) {
        if (a.a("", 12) != null) {
            a.a("", 12).b(12, new Object[] { new Byte(leader ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        isLeader = leader;
    }
    public boolean isGroupChat() {
        if (a.a("", 13) != null) {
            return (boolean) a.a("", 13).b(13, new Object[0], this);
        }
        return isGroupChat;
    }

    public void setGroupChat(boolean groupChat) {
        if (a.a("", 14) != null) {
            a.a("", 14).b(14, new Object[] { new Byte(groupChat ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        isGroupChat = groupChat;
    }

    public boolean isStayOnTop() {
        if (a.a("", 15) != null) {
            return (boolean) a.a("", 15).b(15, new Object[0], this);
        }
        return stayOnTop;
    }

    public void setStayOnTop(boolean stayOnTop) {
        if (a.a("", 16) != null) {
            a.a("", 16).b(16, new Object[] { new Byte(stayOnTop ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        this.stayOnTop = stayOnTop;
    }

    public enum SpecialUIMsgType {
        SPEECH,
        EBK_CARD
    }
}
