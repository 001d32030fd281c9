package com.zt.base.launch.result;

/** Which splash ad today's count allows: the app's own, a third party's, or none. */
public enum ShowOriAdCode {
    SHOW_ORI_AD, SHOW_DSP_AD, NO_AD
}
