// Stand-in for the sign-in SDK's bind-info service types.
package ctrip.android.login.network.serverapi;

public class GetBindInfoApi {

    /** The third-party accounts bound to the user, per app. */
    public static class GetQunarBindModel {
        public String wechat_union_zx;
        public String wechat_union_ty;
        public String qq_zx;
        public String qq_ty;
    }
}
