package com.zt.base.share.util;

public class ShareCompatUtil {
}
