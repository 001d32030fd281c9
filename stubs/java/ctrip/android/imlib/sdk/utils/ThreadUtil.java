// Stand-in for the maker's IM SDK (imlib): the same thread helper under its older name.
package ctrip.android.imlib.sdk.utils;

public class ThreadUtil extends ThreadUtils {
}
