package com.zt.base.home.child;

import android.os.Bundle;

/**
 * A home tab with child pages that the home screen can switch to directly: fromModule and
 * fromComponent name the caller, updateBundle carries the child page's new arguments; returns
 * whether the tab switched.
 */
public interface HomeChildPageSwitcher {

    boolean onHomeChildPageSwitch(String fromModule, String fromComponent, boolean ignoreFragment, Bundle updateBundle);
}
