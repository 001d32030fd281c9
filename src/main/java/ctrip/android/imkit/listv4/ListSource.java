/*
 * Enum of two list source values, COMMON and TAB, with no extra data.
 */
package ctrip.android.imkit.listv4;

public enum ListSource {
    COMMON, TAB
}
