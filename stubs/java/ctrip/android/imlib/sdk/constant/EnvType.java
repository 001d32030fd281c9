// Stand-in for the maker's IM SDK (imlib): the server environment the SDK runs against.
package ctrip.android.imlib.sdk.constant;

public enum EnvType {
    PRD
}
