// Stand-in for the sign-in SDK's third-party account kinds.
package ctrip.android.login.network;

public enum BindThirdType {
    BindWechat, BindQQ
}
