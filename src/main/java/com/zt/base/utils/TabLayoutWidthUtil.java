package com.zt.base.utils;

public class TabLayoutWidthUtil {
}
