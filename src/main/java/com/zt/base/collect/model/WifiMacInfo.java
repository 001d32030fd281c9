package com.zt.base.collect.model;

public class WifiMacInfo {
}
