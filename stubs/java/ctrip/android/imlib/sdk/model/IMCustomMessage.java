// Stand-in for the maker's IM SDK (imlib): custom message content, a JSON text.
package ctrip.android.imlib.sdk.model;

public class IMCustomMessage extends IMMessageContent {

    private final String content;

    public IMCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
