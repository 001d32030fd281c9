// Stand-in for the maker's IM bridge (imbridge): result code of the host app's helpers.
package ctrip.android.imbridge.model;

public enum ErrorCode {
    SUCCESS,
    FAILED
}
