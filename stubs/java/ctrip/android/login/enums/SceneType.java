// Stand-in for the sign-in SDK's login scenes.
package ctrip.android.login.enums;

public enum SceneType {
    NORMAL_LOGIN
}
