package com.zt.base.log;

public class ZTUBTLogUtil {
}
