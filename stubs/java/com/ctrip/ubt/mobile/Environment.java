// Stand-in for the analytics SDK's environment switch.
package com.ctrip.ubt.mobile;

public enum Environment {
    PRD, FAT
}
