// Stand-in for the maker's IM SDK (imlib): base of the response models IMHttpClientManager parses; the callers read status.code.
package ctrip.android.imlib.sdk.communication.http;

public class IMHttpResponse {

    public Status status;

    public static class Status {
        public int code;
    }
}
