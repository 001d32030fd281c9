// Stand-in for the sign-in SDK's unbind service: no server is asked, so the result has no
// success status.
package ctrip.android.login.network.sender;

public class UnbinderQunaerSender {

    public static class UnbindResult {
        /** HTTP-like status; 200 means the account was unbound. */
        public int statusCode;
    }

    public interface UnbindCallback {
        void onResult(UnbindResult result);
    }

    public static void unBind(String openId, UnbindCallback callback) {
        if (callback != null) {
            callback.onResult(new UnbindResult());
        }
    }
}
