package com.zt.base.utils;

public class HandlerManager {
}
