package com.zt.base.bridge.proxy.base;

public class MethodProxy {
}
