package com.zt.base.debug.widget;

public class DebugListSelectDialog {
}
