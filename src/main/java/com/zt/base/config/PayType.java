package com.zt.base.config;

/**
 * The pay channels whose results a page hands to {@code handlePayResult}.
 */
public enum PayType {
    WXPay, AliPay
}
