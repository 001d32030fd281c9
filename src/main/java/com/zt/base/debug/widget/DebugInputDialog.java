package com.zt.base.debug.widget;

public class DebugInputDialog {
}
