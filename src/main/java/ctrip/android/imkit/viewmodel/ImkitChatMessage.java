/*
 * Extends IMMessage with per-message flags and values: avatar hiding, a bound session id, user
 * info, group and leader flags, two time-stamp flags, pinning, and a special UI kind with two
 * status ints. parse builds a new instance by copying the base message's fields one by one, and
 * copy just calls parse. Each method first asks PatchDispatcher for a handler under its own slot
 * number; when one is returned, the arguments go there and the handler's result replaces the
 * method's body. Boolean arguments are passed to it as a Byte of 1 or 0.
 */
package ctrip.android.imkit.viewmodel;

import ctrip.android.imkit.dependent.ChatUserManager;
import ctrip.android.imkit.utils.LogUtil;
import ctrip.android.imlib.sdk.model.IMMessage;

import hotfix.patch.dispatch.PatchDispatcher;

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
    
    /**
     * Null by default; otherwise holds one of the SpecialUIMsgType values.
     */
    public SpecialUIMsgType msgType = null;
    
    /**
     * Public and wrapped by no accessor, unlike the private flags; starts at -1.
     */
    public int speechStatus = -1;

    /**
     * Public like speechStatus and starts at 0; no accessor wraps it.
     */
    public int currentHolderStatus = 0;
    
    /**
     * Copies ids, send and receive status and times, content, conversation type, extend,
     * direction, partner and sender, play status, thread, biz type and the in-db and TCP flags
     * into a new instance. The fields declared in this class keep their defaults, so needTimeStamp
     * is true and speechStatus is -1. A null message throws NullPointerException at the first
     * getter call.
     */
    public static ImkitChatMessage parse(IMMessage message) {

        if (PatchDispatcher.getPatch("", 17) != null) {
            return (ImkitChatMessage) PatchDispatcher.getPatch("", 17).dispatch(17,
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
    
    /**
     * Gives the same result as parse, but through its own patch slot.
     */
    public static ImkitChatMessage copy(IMMessage message) {

        if (PatchDispatcher.getPatch("", 18) != null) {
            return (ImkitChatMessage) PatchDispatcher.getPatch("", 18).dispatch(18, new Object[] { message }, null);
        }
        return ImkitChatMessage.parse(message);
    }

    /**
     * Defers to the superclass clone; no field of this class is copied by hand here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        if (PatchDispatcher.getPatch("", 20) != null) {
            return PatchDispatcher.getPatch("", 20).dispatch(20, new Object[0], this);
        }
        return super.clone();
    }

    /**
     * The same reference returns true at once; every other case is left to IMMessage.equals.
     */
    @Override
    public boolean equals(Object o) {

        if (PatchDispatcher.getPatch("", 19) != null) {
            return (boolean) PatchDispatcher.getPatch("", 19).dispatch(19, new Object[] { o }, this);
        }
        
        if (o == this) {
            return true;
        }

        return super.equals(o);
    }
    
    public boolean isHideAvatar() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (boolean) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        }
        return hideAvatar;
    }
    
    public void setHideAvatar(boolean hideAvatar) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            // The flag is boxed as a Byte of 1 or 0 for the handler, the same form every boolean
            // setter in this class uses.
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[] { new Byte(hideAvatar ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        this.hideAvatar = hideAvatar;
    }
    
    public String getBindSessionId() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        }
        return bindSessionId;
    }
    
    public void setBindSessionId(String bindSessionId) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[] { bindSessionId }, this);
            return;
        }
        this.bindSessionId = bindSessionId;
    }

    /**
     * Defaults to true, unlike the other flags, so a message built by parse needs a time stamp
     * until this is cleared.
     */
    public boolean isNeedTimeStamp() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (boolean) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
        }
        return needTimeStamp;
    }

    public void setNeedTimeStamp(boolean needTimeStamp) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[] { new Byte(needTimeStamp ? (byte) 1 : (byte) 0) }, this);
            return;
        }

        this.needTimeStamp = needTimeStamp;
    }

    /**
     * Defaults to false and is independent of needTimeStamp; neither setter changes the other
     * flag.
     */
    public boolean isShouldShowTimeStamp() {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (boolean) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
        }
        return shouldShowTimeStamp;
    }

    public void setShouldShowTimeStamp(boolean shouldShowTimeStamp) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[] { new Byte(shouldShowTimeStamp ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        this.shouldShowTimeStamp = shouldShowTimeStamp;
    }

    /**
     * The getter uses slot 10 and the setter slot 9, the reverse of the getter-first numbering of
     * every other pair.
     */
    public ChatUserManager.ChatUserInfo getUserInfo() {

        if (PatchDispatcher.getPatch("", 10) != null) {
            return (ChatUserManager.ChatUserInfo) PatchDispatcher.getPatch("", 10).dispatch(10, new Object[0], this);
        }

        return userInfo;
    }

    public void setUserInfo(
        ChatUserManager.ChatUserInfo userInfo) {

        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, new Object[]{userInfo}, this);
            return;
        }

        this.userInfo = userInfo;
    }
    public boolean isLeader() {
        if (PatchDispatcher.getPatch("", 11) != null) {
            return (boolean) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
        }
        return isLeader;
    }

    public void setLeader(boolean leader) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, new Object[] { new Byte(leader ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        isLeader = leader;
    }
    public boolean isGroupChat() {
        if (PatchDispatcher.getPatch("", 13) != null) {
            return (boolean) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);
        }
        return isGroupChat;
    }

    public void setGroupChat(boolean groupChat) {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[] { new Byte(groupChat ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        isGroupChat = groupChat;
    }

    public boolean isStayOnTop() {
        if (PatchDispatcher.getPatch("", 15) != null) {
            return (boolean) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this);
        }
        return stayOnTop;
    }

    public void setStayOnTop(boolean stayOnTop) {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, new Object[] { new Byte(stayOnTop ? (byte) 1 : (byte) 0) }, this);
            return;
        }
        this.stayOnTop = stayOnTop;
    }

    /**
     * Values that msgType can hold.
     */
    public enum SpecialUIMsgType {
        SPEECH,
        EBK_CARD
    }
}
