package com.zt.base.debug.util;

public class ZTDebugUtils {
}
