package com.zt.base.helper;

public class BaseActivityHelper {
}
