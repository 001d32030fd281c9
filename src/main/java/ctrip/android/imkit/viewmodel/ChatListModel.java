package ctrip.android.imkit.viewmodel;

/**
 * One row of the chat list: a conversation, a notice category, a public account or the box of
 * public accounts (type, see ChatListUtil), its partner's id and whether it is pinned on top.
 */
public class ChatListModel {
    private String type;
    private String partnerId;
    private boolean top;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
