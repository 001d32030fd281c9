// Stand-in for the maker's IM SDK (imlib): a conversation thread (subject, link and extension JSON).
package ctrip.android.imlib.sdk.model;

public class IMThreadInfo {

    private String threadId;
    private String subject;
    private String nativeLink;
    private String extend;

    public String getThreadId() {
        return threadId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setNativeLink(String nativeLink) {
        this.nativeLink = nativeLink;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
